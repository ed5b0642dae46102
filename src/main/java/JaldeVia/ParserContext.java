package JaldeVia;

/**
 * What expressions are parsed against; the parser's is a QueryContext.
 */
public interface ParserContext {
}
