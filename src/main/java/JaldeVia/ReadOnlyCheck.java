package JaldeVia;

/**
 * Adds the read-only flag for requests that target a read-only data source.
 */
class ReadOnlyCheck extends ColumnDecorator {

    /**
     * Create a new read-only decorator.
     */
    public ReadOnlyCheck() {
        super(ColumnDecorator.DEFAULT_FLAGS);
    }

    @Override
    public int getFlags(ConnectionInfo connection, CommandContext command) {
        // READ_ONLY is ORed onto the base flags and never clears any of them.
        boolean readOnly = isReadOnly(connection, command.getQueryInfo().getRequest());

        int result = super.getFlags(connection, command);
        if (readOnly)
            result |= ColumnDecorator.READ_ONLY;
        
        return result;
    }

    /**
     * Check to see if the specified request refers to a read-only data source.
     *
     * @param connection The connection.
     * @param query The request.
     * @return {true} if the specified request refers to a read-only data source; otherwise, {false}.
     */
    public static boolean isReadOnly(ConnectionInfo connection, StatementRequest query) {
        // Only a SELECT with a target table can be read-only. A null query, another command, no
        // table or a failed catalog lookup all give false.
        if (query == null) {
            return false;
        }

        SqlCommand cmd = query.getCommand();
        if (!(cmd instanceof SelectStatement)) {
            return false;
        }

        TableName targetTable = cmd.getTargetTable();
        if (targetTable == null) {
            return false;
        }

        CatalogEntry settings;
        try {
            settings = AirtableCatalog.getTableInfo(connection, targetTable.getCatalog(), targetTable.getSchema(), targetTable.getTable(), true, true);
        } catch (OperationException ex) {
            return false;
        }

        return AirtableRequestBuilder.isReadOnlyTable(settings);
    }

}
