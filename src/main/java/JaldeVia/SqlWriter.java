package JaldeVia;

/**
 * Writes a whole statement as SQL (SqlCommand.writeTo).
 */
public class SqlWriter extends SqlBuilder {
}
