/*
 * Parses a TRUNCATE command into a table name and an optional list of numeric partition values or
 * ranges, and renders it back as SQL. The parsing constructor reads tokens in statement order,
 * then checks that nothing follows. appendSql always writes the TABLE keyword, even when the input
 * left it out.
 */
package JaldeVia;

/**
 * Represents the TRUNCATE statement:
 * <code>
 * TRUNCATE = "TRUNCATE" ["TABLE"] TableName
 * 			[ "WITH" "(" "PARTITIONS" "(" PartitionSpecification ")" ")" ]
 * PartitionSpecification =
 * 			PartitionValue [ "TO" PartitionValue ]
 * 			{{ "," PartitionValue [ "TO" PartitionValue ] }}
 * </code>
 */
public class TruncateStatement extends SqlCommand {

	/**
	 * Stays null when no WITH clause was parsed; otherwise it holds at least one entry.
	 */
	private ItemList<PartitionSpec> partitions = null;

	/**
	 * Default constructor.
	 * @param connection
	 */
	public TruncateStatement (StatementContext connection) {
		super(connection);
	}
	
	@Override
	public void appendSql (SqlBuilder builder) throws Exception {
		// For partitions 1 TO 5 and 7 this yields TRUNCATE TABLE name WITH (PARTITIONS (1 TO 5,
		// 7)). The first separator opens the clause and every later one is a comma.
		builder.append("TRUNCATE TABLE ").append(fullTableName);
		if (partitions != null) {
			String sep = " WITH (PARTITIONS (";
			for (PartitionSpec p : partitions) {
				builder.append(sep).append(p.getFrom());
				if (p.getTo() != null) {
					builder.append(" TO ").append(p.getTo());
				}
				sep = ", ";
			}
			builder.append("))");
		}
	}

	/**
	 * Constructs this statement from the parsed TRUNCATE statement.
	 * @param parser
	 * @param connectionInfo
	 * @throws Exception
	 */
	public TruncateStatement (
		TokenReader parser, StatementContext connectionInfo
	) throws Exception {
		super(connectionInfo);
		parser.expectKeyword("TRUNCATE");
		if (parser.peek().matches("TABLE")) {
			parser.advance();
		}
		parseTableName(parser);
		
		parsePartitions(parser);
		
		ParserUtil.checkEnd(this, parser);
	}

	/**
	 * Returns partition entries which are contained in the statement.
	 * @return List of {@link PartitionSpec}.
	 */
	public ItemList<PartitionSpec> getPartitions () {
		return partitions;
	}

	@Override
	public Object clone () {
		// Builds an instance with no connection, then copies every field from this one.
		TruncateStatement result = new TruncateStatement(null);
		result.copyFrom(this);
		return result;
	}
	
	@Override
	protected void copyFrom (SqlCommand src) {
		super.copyFrom(src);
		TruncateStatement truncateSrc = (TruncateStatement) src;
		// The copy gets a cloned partition list rather than the same list; a null list stays null.
		partitions = (truncateSrc.partitions == null) ? null :
			(ItemList<PartitionSpec>) truncateSrc.partitions.clone();
	}

	private void parseTableName (TokenReader parser)
		throws Exception
	{
		// Fails with a clear message when the statement ends right after TRUNCATE or TABLE.
		if (parser.peek().isEnd()) {
			throw parser.createError(
				Messages.get(
					"Expected table name but statement ended prematurely."
				));
		}
		
		TableName tn = ParserUtil.readTableName(parser, getConnection());
		tableName = tn.getTable();
		// fullTableName is the display name rebuilt from the catalog, schema and table.
		fullTableName = TableName.create(
			tn.getCatalog(), tn.getSchema(), tableName).getDisplayName();
	}

	private void parsePartitions (TokenReader parser)
		throws Exception
	{
		// Without WITH there is no partition clause, and partitions stays null.
		if (!parser.peek().matches("WITH")) {
			return;
		}
		
		parser.advance();
		parser.expectSymbol("(");
		parser.expectKeyword("PARTITIONS");
		parser.expectSymbol("(");
		
		partitions = new ItemList<PartitionSpec>();
		
		String fromValue, toValue;
		while (true) {
			fromValue = parsePartitionValue(parser);
			
			if (parser.peek().matches("TO")) {
				parser.advance();
				toValue = parsePartitionValue(parser);
				partitions.add(
					new PartitionSpec(fromValue, toValue));
			} else {
				partitions.add(
					new PartitionSpec(fromValue));
			}
			
			// A comma continues the list. Anything else ends it, and both closing parentheses are
			// then required.
			if (!parser.peek().matches(",")) {
				break;
			}
			
			parser.advance();
		}
		
		parser.expectSymbol(")");
		parser.expectSymbol(")");
	}

	private String parsePartitionValue (TokenReader parser)
		throws Exception
	{
		Token token = parser.peek();
		
		if (token.isEnd()) {
			throw parser.createError(
				Messages.get(
					"Expected value but statement ended prematurely."
				));
		}

		// Only number tokens are accepted as partition values, and the value is returned as its
		// token text.
		if (token.type != TokenType.Number) {
			throw parser.createError(
				Messages.format(
					"Unexpected token encountered: [{0}].",
						new Object[]{token.value}
				));
		}
		
		parser.advance();

		return token.value;
	}

}
