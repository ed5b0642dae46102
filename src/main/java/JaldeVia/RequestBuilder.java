package JaldeVia;

import java.util.Hashtable;
import java.util.List;

/**
 * Builds the URL of a statement's request. buildUrl offers the service each comparison of the WHERE
 * clause (addOperator: the ones it takes go to the filters), each ORDER BY item (isFieldSort) and
 * each selected column (acceptsColumn; an unknown name fails), then builds the URL once (build)
 * from them and the values written before (addCriterion).
 * The driver filters and sorts the rows it reads by what the service can't (hasLocalSort).
 */
public abstract class RequestBuilder
{
    protected SqlCommand statement;
    protected StatementType statementType;
    protected ColumnList columns;
    protected CatalogEntry tableSettings;
    protected final Hashtable<String, FilterEntry> filters = new Hashtable<String, FilterEntry>();
    protected int pageSize = 100;
    protected Filter criteria;
    protected List<String> parameters;
    private boolean localSort;
    private String url;

    public void init(CatalogEntry settings)
    {
        this.tableSettings = settings;
    }

    public void setTable(CatalogEntry settings)
    {
        init(settings);
    }

    public void setCommand(SqlCommand command)
    {
        this.statement = command;
        this.statementType = command.getType();
    }

    public void setColumns(ColumnList columns)
    {
        this.columns = columns;
    }

    public void setCriteria(Filter criteria)
    {
        this.criteria = criteria;
    }

    public void setParameters(List<String> parameters)
    {
        this.parameters = parameters;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public boolean addOperator(Operator op, Operand left, Operand right, boolean not)
    {
        return false;
    }

    public boolean acceptsColumn(Column column) throws ServiceException
    {
        return true;
    }

    public boolean isFieldSort(OrderItem order)
    {
        return false;
    }

    public void addColumn(FilterEntry column) throws ServiceException
    {
        filters.put(column.getName().toLowerCase(), column);
    }

    public void addCriterion(Criterion criterion) throws DriverException
    {
        try
        {
            addColumn(criterion);
        }
        catch (ServiceException ex)
        {
            throw new DriverException(ex.getMessage(), ex);
        }
    }

    public abstract String build() throws ServiceException;

    /** Builds the URL once; later calls give the same URL. */
    public String buildUrl() throws ServiceException
    {
        if (url != null)
            return url;
        boolean localFilter = offerCriteria(criteria);
        if (statement instanceof SelectStatement)
        {
            SelectStatement select = (SelectStatement)statement;
            for (OrderItem item : select.getOrderBy())
            {
                localSort |= !isFieldSort(item);
            }
            for (Expression e : select.getColumns())
            {
                Column c = e instanceof ColumnReference ? (ColumnReference)e : new SpecialColumn(e.toString());
                acceptsColumn(c);
            }
            if (localSort || localFilter && select.getLimit() >= 0)
            {
                // the service gets neither the ORDER BY nor the LIMIT: the rows read are sorted and limited here
                statement = select = (SelectStatement)select.clone();
                localSort = !select.getOrderBy().isEmpty();
                select.getOrderBy().clear();
                select.setLimit(-1);
            }
        }
        url = build();
        return url;
    }

    /** Offers the comparisons of the WHERE clause (column operator value) to the service; true when it refused one. */
    protected boolean offerCriteria(Filter filter) throws ServiceException
    {
        if (filter == null)
            return false;
        boolean refused = false;
        for (FilterExpression c : filter.getConditions())
        {
            if (c.getLeft() instanceof ColumnReference)
            {
                ColumnReference ref = (ColumnReference)c.getLeft();
                ref.column = columns.lookup(ref.getName());
                refused |= !addOperator(c.getOperator(), ref, c.getRight(), false);
            }
            else
            {
                refused = true;
            }
        }
        return refused;
    }

    /** Whether an ORDER BY item is one the service can't sort by. */
    public boolean hasLocalSort()
    {
        return localSort;
    }

    public FilterEntry getFilter(String name)
    {
        return filters.get(name.toLowerCase());
    }
}
