package JaldeVia;

import java.math.BigDecimal;

class NumericCaster implements ValueCaster {
	private NumberConverter converter = new NumberConverter();

	private int type;

	public NumericCaster(int type) {
		this.type = type;
	}

	@Override
	public Object cast(Object val, ColumnDescriptor field) throws Exception {
		if (val == null)
			return null;
		switch (this.type) {
		case -6:
			return this.converter.convert(val, (byte) 0);
		case -5:
			return this.converter.convert(val, 0L);
		case 6:
			return this.converter.convert(val, 0.0F);
		case 8:
			return this.converter.convert(val, 0.0D);
		case 4:
			return this.converter.convert(val, 0);
		case 5:
			return this.converter.convert(val, (short) 0);
		case 2:
		case 3:
			return this.converter.convert(val, (BigDecimal) null);
		}

		throw new OperationException("NumericValueCast",
				"The column type() is not the same as the object type("
						+ val.getClass().getName() + ")");
	}
}
