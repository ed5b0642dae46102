package JaldeVia;

/**
 * The kinds of statements.
 */
public enum StatementType
{
    SELECT,
    INSERT,
    UPDATE,
    DELETE,
    CREATE,
    RENAME_TABLE,
    ADD_COLUMN,
    UNKNOWN
}
