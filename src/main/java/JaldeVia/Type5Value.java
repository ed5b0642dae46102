package JaldeVia;

/**
 * A TypedValue record of type 5.
 */
class Type5Value extends TypedValue {
}
