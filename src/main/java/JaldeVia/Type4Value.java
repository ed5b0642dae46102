package JaldeVia;

/**
 * A TypedValue record of type 4.
 */
class Type4Value extends TypedValue {
}
