package JaldeVia;

/**
 * Something that raises events (IntStack's source).
 */
interface EventSource {
}
