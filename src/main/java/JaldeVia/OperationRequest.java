/*
 * Immutable container for the parts of a data operation: schema, filter, sort, row count, a value,
 * an offset, the operation type and extra parameters. The forOperation factory builds a
 * CALL_OPERATION request that stores the command as its value. It sets count to 0 and offset to -1
 * and leaves schema, filter and sort null. Only the given params table is kept by reference.
 */
package JaldeVia;

import java.util.Hashtable;

public class OperationRequest
{
    private final SchemaDefinition schema;
    private final ExecuteRequest filter;
    private final ParameterList sort;
    private final int count;
    private final Object value;
    private final int offset;
    private final OperationType operationType;
    private final Hashtable params;

    public OperationRequest(SchemaDefinition schema, ExecuteRequest filter, ParameterList sort, int count,
        Object value, int offset, OperationType type, Hashtable params)
    {
        this.schema = schema;
        this.filter = filter;
        this.sort = sort;
        this.count = count;
        this.value = value;
        this.offset = offset;
        this.operationType = type;
        this.params = params;
    }

    public static OperationRequest forOperation(String command, Hashtable params)
    {
        return new OperationRequest(null, null, null, 0, command, -1,
            OperationType.CALL_OPERATION, params);
    }

    public ExecuteRequest getFilter() { return filter; }

    public SchemaDefinition getSchema() { return this.schema; }

    public ParameterList getSort() { return sort; }

    public int getCount() { return count; }

    public Object getValue() { return value; }

    public int getOffset() { return offset; }

    public Hashtable getParams() { return params; }

}
