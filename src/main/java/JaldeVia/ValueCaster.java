package JaldeVia;

/**
 * A value cast that needs no more of the column than its descriptor.
 */
interface ValueCaster extends ValueCast {
	Object cast(Object val, ColumnDescriptor field) throws Exception;

	@Override
	default Object cast(Object val, ColumnInfo column) throws Exception {
		return cast(val, (ColumnDescriptor) column);
	}
}
