package JaldeVia;

/**
 * A TypedValue record of type 13.
 */
class Type13Value extends TypedValue {
}
