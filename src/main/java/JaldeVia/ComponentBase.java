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

    protected String config(ConfigSetting setting) throws ComponentException
    {
        if (!setting.nameIs("UseFIPSCompliantAPI"))
        {
            throw new ComponentException(101, "Unknown configuration setting: " + setting.getName());
        }
        if (setting.isQuery())
        {
            return "" + useFipsCompliantApi;
        }
        useFipsCompliantApi = setting.boolValue();
        return "";
    }

    public void onError(int errorCode, String errorMessage)
    {
    }
}
