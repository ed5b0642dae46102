package JaldeVia;

/**
 * The kinds of action of an ALTER TABLE (another name of AlterActionType).
 */
public class AlterOperationType extends AlterActionType
{
}
