package JaldeVia;

/**
 * The schema an operation works on.
 */
public class SchemaDefinition
{
}
