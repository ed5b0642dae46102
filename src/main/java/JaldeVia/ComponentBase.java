package JaldeVia;

/**
 * Base of components configured by "Name=value" settings.
 */
public abstract class ComponentBase
{
    protected Object owner;
    protected boolean useFipsCompliantApi = false;

    protected ComponentBase(Object owner)
    {
        this.owner = owner;
    }

    /**
     * "Name=value" sets a setting and "Name" reads it. An error goes to onError and is thrown.
     */
    public String config(String setting) throws ComponentException
    {
        try
        {
            return config(new ConfigSetting(setting));
        }
        catch (ComponentException e)
        {
            onError(e.getCode(), e.getMessage());
            throw e;
        }
    }

    protected String config(ConfigSetting defPp) throws ComponentException
    {
        if (!defPp.nameIs("UseFIPSCompliantAPI"))
        {
            throw new ComponentException(101, "Unknown configuration setting: " + defPp.getName());
        }
        if (defPp.isQuery())
        {
            return "" + useFipsCompliantApi;
        }
        useFipsCompliantApi = defPp.boolValue();
        return "";
    }

    public void onError(int errorCode, String errorMessage)
    {
    }
}
