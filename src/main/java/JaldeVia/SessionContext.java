package JaldeVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An Airtable connection: its properties (ConnectionInfo), the metadata that AirtableCatalog reads once and
 * keeps here, and the log of what it did.
 */
public class SessionContext extends ConnectionInfo
{
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private final List<String> log = new ArrayList<String>();

    public SessionContext()
    {
        set("PathDelimiter", ".");
        set("ValueDelimiter", ",");
    }

    public SessionContext(Map<String, String> properties)
    {
        this();
        values.putAll(properties);
    }

    public String getSetting(String name)
    {
        return get(name);
    }

    public SessionContext getLocaleInfo()
    {
        return this;
    }

    /**
     * The metadata that AirtableCatalog keeps for this connection (bases, tables, columns), by key.
     */
    public Map<String, Object> getCache()
    {
        return cache;
    }

    public SessionContext getLogger()
    {
        return this;
    }

    public void log(int level, String message, Throwable ex)
    {
        log.add(level + ": " + message + (ex == null ? "" : ": " + StringUtil.getMessage(ex)));
    }

    public List<String> getLog()
    {
        return log;
    }

    /** Notes an access to a resource outside the service (the disk). */
    public void setActivity(String resource, String operation)
    {
        log(3, operation + " uses " + resource, null);
    }

    public void checkAccess(String resource, String operation)
    {
        setActivity(resource, operation);
    }

    public void logOperation(String resource, String operation)
    {
        setActivity(resource, operation);
    }
}
