package JaldeVia;

/**
 * Something that receives events (IntStack's target).
 */
interface EventTarget {
}
