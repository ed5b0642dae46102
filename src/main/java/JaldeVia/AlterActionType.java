package JaldeVia;

/**
 * The kinds of action of an ALTER TABLE.
 */
public class AlterActionType
{
    public static final StatementType RENAME_TABLE = StatementType.RENAME_TABLE;
    public static final StatementType ADD_COLUMN = StatementType.ADD_COLUMN;
}
