/*
 * Rename-table statement with an empty result list. The table name is either given directly or
 * parsed from a string, and parse errors are thrown to the caller as an Exception.
 */
package JaldeVia;

public final class RenameTableRequest extends StatementBase {

    private TableName table;

    public RenameTableRequest(TableName table) {
        super(StatementType.RENAME_TABLE, new ResultList<ResultItem>(), false, false, false);
        this.table = table;
    }

    public RenameTableRequest(String newTableName) throws Exception {
        super(StatementType.RENAME_TABLE, new ResultList<ResultItem>(), false, false, false);
        this.table = TableName.parse(newTableName).build();
    }

    public TableName getTable() {
        return table;
    }

    public void setTable(TableName table) {
        this.table = table;
    }

}
