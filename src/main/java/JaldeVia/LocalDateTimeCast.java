/*
 * Converts LocalDateTime values to the form a column expects, chosen by the column type fixed at
 * construction. CHAR and VARCHAR get ISO text. TIMESTAMP gets a timestamp in the column's time
 * zone, or the untouched value when rawValue is set.
 */
package JaldeVia;

import java.time.LocalDateTime;

class LocalDateTimeCast implements ValueCast {
	private boolean rawValue;
	private int columnType;
	
    public LocalDateTimeCast(boolean rawValue, int columnType) {
		this.rawValue = rawValue;
		this.columnType = columnType;
	}

    @Override
    public Object cast(Object val, ColumnInfo column) throws Exception {
        // Null passes through for every column type, including types that would otherwise throw.
        if (val == null)
            return null;
                
        if (this.columnType == java.sql.Types.CHAR || this.columnType == java.sql.Types.VARCHAR) {
            return ((LocalDateTime)val).toString();
        } else if (this.columnType == java.sql.Types.TIMESTAMP) {
        	if (rawValue)
        		return val;
        	
            return DateTimeUtil.toTimestamp((LocalDateTime)val, column.timeZone);
        } else
            throw new OperationException("LocalDateTimeValueCast", "The column type() is not the same as the object type(" + val.getClass().getName() + ")");
    }
}
