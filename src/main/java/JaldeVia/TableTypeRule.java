/*
 * Rebuilds a table name from its catalog, schema, table and alias, and carries its parameters over
 * only for table-valued functions. The rule skips join parts and reports every type as supported.
 */
package JaldeVia;

final class TableTypeRule implements TableNameRule {

    @Override
    public TableName rewrite(TableName originalTableName, TableType tableType) {
        // Other table types lose their parameters; for example, a plain table reference drops any
        // parameter list it carried.
        if (TableType.TVF == tableType) {
        	return TableName.builder(originalTableName.getCatalog(), originalTableName.getSchema(), originalTableName.getTable())
        		.withParameters(originalTableName.getParameters()).withAlias(originalTableName.getAlias()).build();
        } else
            return TableName.builder(originalTableName.getCatalog(), originalTableName.getSchema(), originalTableName.getTable())
            	.withAlias(originalTableName.getAlias()).build();
    }

    @Override
    public boolean isApplicable(TableName originalTableName, TableType tableType) {
        return tableType != TableType.JoinPart;
    }

    @Override
    public boolean isSupported(TableName originalTableName, TableType tableType) {
        return true;
    }
}
