package JaldeVia;

/**
 * A statement that StatementFactory builds for a script element.
 */
public interface ScriptStatement
{
}
