package JaldeVia;

/**
 * Turns a value into the type that a column takes.
 */
interface ValueCast {
	Object cast(Object val, ColumnInfo column) throws Exception;
}
