/*
 * Turns the parser's current element into a script statement. Elements outside the script
 * namespace are rejected. Inside it, the local name is tested against each keyword in turn, and
 * the first match chooses the class to build. The new statement is stored on the parser, so a
 * second call for the same element returns null. It is also attached as a child when the parent's
 * statement is a block.
 */
package JaldeVia;

import java.util.Enumeration;

/**
 * Statement factory.
 */
public class StatementFactory 
{
	/**
	 * Parses the next statement and builds a statement with it.
	 * @param parser Parser object.
	 * @return New statement.
	 * @throws ScriptParseException when parsing fails.
	 */
	public static ScriptStatement create(ScriptParser parser)
		throws ScriptParseException
	{
		ScriptStatement stmt = null;
		String word = parser.getLocalName();
		// A parser that already holds a statement has been handled. Returning null keeps the
		// element from being built or added to its parent twice.
		if (parser.statement != null)
		{
			return null;
		} else if (Namespaces.isScriptElement(parser.getQualifiedName()))
		{
			// Keywords are tested in this fixed order and the first match wins, so a keyword
			// placed earlier shadows any later one that matches the same word.
			if (SetKeyword.KEYWORD.matches(word))
			{
				stmt = new SetKeyword(parser);
			} else if (CallKeyword.KEYWORD.matches(word))
			{
				stmt = new CallKeyword(parser);
			} else if (PushKeyword.KEYWORD.matches(word))
			{
				stmt = new PushKeyword(parser);
			} else if (EachKeyword.KEYWORD.matches(word))
			{
				stmt = new EachKeyword(parser);
			} else if (CompareKeyword.KEYWORD.matches(word))
			{
				stmt = new CompareKeyword(parser);
			} else if (IfKeyword.KEYWORD.matches(word))
			{
				stmt = new IfKeyword(parser);
			} else if (ElseKeyword.KEYWORD.matches(word))
			{
				stmt = new ElseKeyword(parser);
			} else if (SelectKeyword.KEYWORD.matches(word))
			{
				stmt = new SelectKeyword(parser);
			} else if (CaseKeyword.KEYWORD.matches(word))
			{
				stmt = new CaseKeyword(parser);
			} else if (DefaultKeyword.KEYWORD.matches(word)) 
			{
				stmt = new DefaultKeyword(parser);       
			} else if (TryKeyword.KEYWORD.matches(word))
			{
				stmt = new TryKeyword(parser);
			} else if (CatchKeyword.KEYWORD.matches(word))
			{
				stmt = new CatchKeyword(parser);
			} else if (IncludeFileTag.DESCRIPTOR.matches(word))
			{
				stmt = new IncludeFileTag(parser);
			} else if (ThrowKeyword.KEYWORD.matches(word))
			{
				stmt = new ThrowKeyword(parser);
			} else if (FinallyKeyword.KEYWORD.matches(word))
			{
				stmt = new FinallyKeyword(parser);
			} else if (ReturnKeyword.KEYWORD.matches(word))
			{
				stmt = new ReturnKeyword(parser);
			} else if (BreakKeyword.KEYWORD.matches(word))
			{
				stmt = new BreakKeyword(parser);
			} else if (ContinueKeyword.KEYWORD.matches(word))
			{
				stmt = new ContinueKeyword(parser);
			} else if (UnsetKeyword.KEYWORD.matches(word))
			{
				stmt = new UnsetKeyword(parser);
			} else if (EnumKeyword.KEYWORD.matches(word))
			{
				stmt = new EnumKeyword(parser);
			} else if (MapKeyword.KEYWORD.matches(word))
            {
                stmt = new MapKeyword(parser);
			} else if (MatchKeyword.KEYWORD.matches(word))
			{
				stmt = new MatchKeyword(parser);
			} else if (FirstKeyword.KEYWORD.matches(word))
			{
				stmt = new FirstKeyword(parser);
			} else if (LastKeyword.KEYWORD.matches(word))
			{
				stmt = new LastKeyword(parser);
			} else if (ExistsKeyword.KEYWORD.matches(word))
			{
				stmt = new ExistsKeyword(parser);
			} else if (CheckKeyword.KEYWORD.matches(word))
			{
				stmt = new CheckKeyword(parser);
			} else if (InfoKeyword.KEYWORD.matches(word))
			{
				stmt = new InfoKeyword(parser);
			} else if (PrintElement.PRINT_KEY.matches(word))
			{
				stmt = new PrintElement(parser);
			} else if (ScriptKeyword.KEYWORD.matches(word))
			{
				stmt = new ScriptKeyword(parser);
			} else if (ImportKeyword.KEYWORD.matches(word))
			{
				stmt = new ImportKeyword(parser);
			} else if (EqualsKeyword.KEYWORD.matches(word))
			{
				// An operator attribute turns this into a comparison.
				boolean hasOperator = false;
				// Any attribute whose lower-cased name begins with op counts, such as op or
				// operator. The loop stops at the first one found.
				for (Enumeration e = parser.attributes.elements();
						e.hasMoreElements(); )
				{
					Attribute attr = (Attribute) e.nextElement();
					if (attr.getName().toLowerCase().startsWith("op")) {
						hasOperator = true;
						break;
					}
				}
				if (hasOperator)
				{
					// When such an attribute exists, the element is built as a CompareKeyword in
					// operator mode instead of an EqualsKeyword.
					CompareKeyword compare = new CompareKeyword(parser);
					compare.setOperatorMode(true);
					stmt = compare;
				} else
				{
					stmt = new EqualsKeyword(parser);
				}
			} else if (ValidateKeyword.KEYWORD.matches(word))
            {
                stmt = new ValidateKeyword(parser);
			} else if (ImpersonateKeyword.KEYWORD.matches(word)) 
			{
				stmt = new ImpersonateKeyword(parser);
			} else if (CommentKeyword.KEYWORD.matches(word))
			{
				stmt = new CommentKeyword(parser);
			} else if (LogKeyword.KEYWORD.matches(word))
			{
				stmt = new LogKeyword(parser);
			} else if (WhileKeyword.KEYWORD.matches(word))
			{
				stmt = new WhileKeyword(parser);
			} else if (NotExistsKeyword.KEYWORD.matches(word))
			{
				stmt = new NotExistsKeyword(parser);
			} else if (KeywordRegistry.getCustomKeywords().containsKey(word))
			{
			    stmt = new ExtensionKeyword(parser);
			} else 
			{
				stmt = null;
			}
			// A word in the script namespace that matches nothing is a parse error, and the
			// message names the local name.
			if (stmt == null)
			{
				throw new ScriptParseException(
					"rsb:parse", "Could not recognize the keyword '" 
					+ word + "'. Please verify the keyword name.",
							parser);
			}
			// Storing the statement here is what makes later calls for this parser return null.
			parser.statement = stmt;
			// Only block statements adopt children, and the parser itself, not the statement, is
			// passed to addChild.
			if (parser.getParent() != null
				&&parser.getParent().statement instanceof BlockStatement
				) ((BlockStatement) parser.getParent().statement).addChild(parser);
			return stmt;
		} else {
			// Elements outside the script namespace fail with their qualified name in the message.
			throw new ScriptParseException(
				"rsb:parse", "Could not recognize the keyword '" + parser.getQualifiedName()
				+ "'. Please verify the keyword name.", parser);
		}
	}
}
