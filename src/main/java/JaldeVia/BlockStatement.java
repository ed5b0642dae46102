package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement with a body: the statements of the elements inside it.
 */
public abstract class BlockStatement implements ScriptStatement
{
	final List<ScriptStatement> children = new ArrayList<ScriptStatement>();

	public void addChild(ScriptParser parser)
	{
		children.add(parser.statement);
	}
}
