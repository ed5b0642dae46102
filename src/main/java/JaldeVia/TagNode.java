package JaldeVia;

/**
 * A script element as a tag sees it.
 */
public class TagNode extends ScriptNode {
}
