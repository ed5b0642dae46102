package JaldeVia;

/**
 * A TypedValue record of type 0.
 */
class Type0Value extends TypedValue {
}
