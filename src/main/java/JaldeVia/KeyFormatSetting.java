package JaldeVia;

/**
 * The KeyFormat setting of a component (0 when cleared).
 */
public class KeyFormatSetting
{
    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void clear()
    {
        value = 0;
    }
}
