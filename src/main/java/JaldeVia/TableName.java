package JaldeVia;

import java.util.Map;

/**
 * A table as a statement names it: catalog, schema and table (any of the first two may be null),
 * with its alias, the parameters of a table-valued function and a PIVOT clause.
 */
public class TableName
{
    private final String catalog;
    private final String schema;
    private final String table;
    private final String alias;
    private final ItemList<Expression> parameters;
    private final Map<String, String> options;
    private final Map<String, String> properties;
    private final SubQuery subQuery;
    private final TableFunction tableFunction;
    private final PivotDefinition pivot;

    private TableName(Builder b)
    {
        catalog = b.catalog;
        schema = b.schema;
        table = b.table;
        alias = b.alias;
        parameters = b.parameters;
        options = b.options;
        properties = b.properties;
        subQuery = b.subQuery;
        tableFunction = b.tableFunction;
        pivot = b.pivot;
    }

    public static Builder builder(String catalog, String schema, String table)
    {
        return new Builder(catalog, schema, table);
    }

    public static TableName create(String catalog, String schema, String table)
    {
        return builder(catalog, schema, table).build();
    }

    /**
     * Reads a name such as [Base].[Tasks] or cat.schema.table; the last part is the table.
     */
    public static Builder parse(String name) throws Exception
    {
        TokenReader reader = new TokenReader(name);
        TableName tn = ParserUtil.readTableName(reader, null);
        ParserUtil.checkEnd(null, reader);
        return builder(tn.catalog, tn.schema, tn.table);
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getTable()
    {
        return table;
    }

    /** The table's own name, without catalog or schema. */
    public String getName()
    {
        return table;
    }

    /** The full name, each part in brackets: [Base].[Tasks]. */
    public String getDisplayName()
    {
        SqlBuilder b = new SqlBuilder();
        for (String part : new String[] { catalog, schema, table })
        {
            if (!StringUtil.isNullOrEmpty(part))
            {
                b.append(b.getText() == null ? "" : ".").appendName(part);
            }
        }
        return StringUtil.defaultIfNull(b.getText(), "");
    }

    /** The SQL the table is read from: "NESTED_QUERY" for a sub-query, else its full name. */
    public String getSource()
    {
        return subQuery != null ? "NESTED_QUERY" : getDisplayName();
    }

    public String getAlias()
    {
        return alias;
    }

    public ItemList<Expression> getParameters()
    {
        return parameters;
    }

    public Map<String, String> getOptions()
    {
        return options;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public PivotDefinition getPivot()
    {
        return pivot;
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }

    public static final class Builder
    {
        private final String catalog;
        private final String schema;
        private final String table;
        private String alias;
        private ItemList<Expression> parameters;
        private Map<String, String> options;
        private Map<String, String> properties;
        private SubQuery subQuery;
        private TableFunction tableFunction;
        private PivotDefinition pivot;

        private Builder(String catalog, String schema, String table)
        {
            this.catalog = catalog;
            this.schema = schema;
            this.table = table;
        }

        public Builder withAlias(String alias)
        {
            this.alias = alias;
            return this;
        }

        public Builder alias(String alias)
        {
            return withAlias(alias);
        }

        public Builder withParameters(ItemList<Expression> parameters)
        {
            this.parameters = parameters;
            return this;
        }

        public Builder parameters(ItemList<Expression> parameters)
        {
            return withParameters(parameters);
        }

        public Builder options(Map<String, String> options)
        {
            this.options = options;
            return this;
        }

        public Builder properties(Map<String, String> properties)
        {
            this.properties = properties;
            return this;
        }

        public Builder subQuery(SubQuery subQuery)
        {
            this.subQuery = subQuery;
            return this;
        }

        public Builder tableFunction(TableFunction tableFunction)
        {
            this.tableFunction = tableFunction;
            return this;
        }

        public Builder pivot(PivotDefinition pivot)
        {
            this.pivot = pivot;
            return this;
        }

        public TableName build()
        {
            return new TableName(this);
        }
    }
}
