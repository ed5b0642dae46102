package JaldeVia;

/**
 * A listener (base of RowListener).
 */
interface BaseListener {
}
