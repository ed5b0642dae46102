package JaldeVia;

/**
 * A TypedValue record of type 1.
 */
class Type1Value extends TypedValue {
}
