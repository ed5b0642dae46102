package JaldeVia;

/**
 * A TypedValue record of type 3.
 */
class Type3Value extends TypedValue {
}
