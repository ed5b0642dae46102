package JaldeVia;

/**
 * A row read from a JSON response (see Record).
 */
public class JsonRow extends DataRecord
{
}
