package JaldeVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a request gives: a row being read is kept (recordRead) or left out.
 */
public class RecordList implements ResultWriter
{
    private final List<Record> records = new ArrayList<Record>();
    private Record pending = new ResultRow();

    public Object getObject(String name)
    {
        return null;
    }

    public void setValue(String name, String value)
    {
        pending.set(name, value);
    }

    public void addRow()
    {
        add(pending);
        pending = new ResultRow();
    }

    /** The row being read: kept when recordRead() is called. */
    public void begin(Record row)
    {
        pending = row;
    }

    public void recordRead()
    {
        addRow();
    }

    public void add(Record row)
    {
        records.add(row);
    }

    public ResultRow newRow()
    {
        return new ResultRow();
    }

    public List<Record> getRecords()
    {
        return records;
    }
}
