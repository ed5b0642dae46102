package JaldeVia;

/**
 * Something that receives events (IntQueue's target).
 */
interface EventTarget {
}
