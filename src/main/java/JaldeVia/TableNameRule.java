package JaldeVia;

/**
 * Rewrites the name of a table of a given type before a statement runs.
 */
public interface TableNameRule {

    TableName rewrite(TableName originalTableName, TableType tableType);

    boolean isApplicable(TableName originalTableName, TableType tableType);

    boolean isSupported(TableName originalTableName, TableType tableType);
}
