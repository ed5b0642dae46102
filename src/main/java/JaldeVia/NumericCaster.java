/*
 * Converts a value to the Java numeric type that matches a java.sql.Types code fixed at
 * construction. It picks the NumberConverter overload by the type of a zero-like second argument.
 */
package JaldeVia;

import java.math.BigDecimal;
import java.sql.Types;

class NumericCaster implements ValueCaster {
	private NumberConverter converter = new NumberConverter();

	private int type;

	public NumericCaster(int type) {
		this.type = type;
	}

	@Override
	public Object cast(Object val, ColumnDescriptor field) throws Exception {
		// Null returns before the type switch, so even an unsupported type code yields null for a
		// null value.
		if (val == null)
			return null;
		// The second argument only chooses the overload. For example, Types.BIGINT passes 0L, so
		// the long variant runs, and NUMERIC or DECIMAL pass a typed null for BigDecimal.
		switch (this.type) {
		case Types.TINYINT:
			return this.converter.convert(val, (byte) 0);
		case Types.BIGINT:
			return this.converter.convert(val, 0L);
		case Types.FLOAT:
			return this.converter.convert(val, 0.0F);
		case Types.DOUBLE:
			return this.converter.convert(val, 0.0D);
		case Types.INTEGER:
			return this.converter.convert(val, 0);
		case Types.SMALLINT:
			return this.converter.convert(val, (short) 0);
		case Types.NUMERIC:
		case Types.DECIMAL:
			return this.converter.convert(val, (BigDecimal) null);
		}

		// Reached for any type code not listed, such as Types.VARCHAR. The field argument is never
		// used.
		throw new OperationException("NumericValueCast",
				"The column type() is not the same as the object type("
						+ val.getClass().getName() + ")");
	}
}
