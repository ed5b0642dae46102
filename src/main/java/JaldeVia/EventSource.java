package JaldeVia;

/**
 * Something that raises events (IntQueue's source).
 */
interface EventSource {
}
