package JaldeVia;

/**
 * A TypedValue record of type 7.
 */
class Type7Value extends TypedValue {
}
