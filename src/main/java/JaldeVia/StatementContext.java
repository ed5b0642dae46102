package JaldeVia;

/**
 * The context a statement is parsed in; each parsed statement keeps it (SqlCommand.getConnection).
 */
public class StatementContext {
}
