package JaldeVia;

import java.math.BigDecimal;

/**
 * Converts numbers, booleans and numeric text to the Java number type of the second argument.
 */
class NumberConverter {
	private static Number toNumber(Object val) {
		if (val instanceof Number)
			return (Number) val;
		if (val instanceof Boolean)
			return ((Boolean) val) ? 1 : 0;
		return new BigDecimal(val.toString().trim());
	}

	public Byte convert(Object val, byte type) {
		return toNumber(val).byteValue();
	}

	public Short convert(Object val, short type) {
		return toNumber(val).shortValue();
	}

	public Integer convert(Object val, int type) {
		return toNumber(val).intValue();
	}

	public Long convert(Object val, long type) {
		return toNumber(val).longValue();
	}

	public Float convert(Object val, float type) {
		return toNumber(val).floatValue();
	}

	public Double convert(Object val, double type) {
		return toNumber(val).doubleValue();
	}

	public BigDecimal convert(Object val, BigDecimal type) {
		Number n = toNumber(val);
		return n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
	}
}
