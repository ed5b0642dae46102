package JaldeVia;

/**
 * One parsed configuration setting: "Name=value" to set, "Name" alone to query.
 */
public class ConfigSetting
{
    private final String name;
    private final String value;

    public ConfigSetting(String setting)
    {
        int eq = setting.indexOf('=');
        name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        value = eq < 0 ? null : setting.substring(eq + 1).trim();
    }

    public String getName()
    {
        return name;
    }

    public boolean nameIs(String other)
    {
        return name.equalsIgnoreCase(other);
    }

    public boolean isQuery()
    {
        return value == null;
    }

    public int intValue() throws ComponentException
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            throw new ComponentException(102, "Invalid value for " + name + ": " + value);
        }
    }

    public boolean boolValue()
    {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
