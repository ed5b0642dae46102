package JaldeVia;

/**
 * Told of each statement a destination metadata sends.
 */
public interface StatementListener
{
    void onStatement(StatementRequest statement);
}
