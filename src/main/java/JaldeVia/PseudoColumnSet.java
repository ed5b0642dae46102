package JaldeVia;

public class PseudoColumnSet implements PseudoColumns
{
    private String[] names = new String[0];

    public void setNames(String[] names)
    {
        this.names = names;
    }

    public boolean contains(String columnName)
    {
        for (String n : names)
        {
            if (n.equalsIgnoreCase(columnName))
                return true;
        }
        return false;
    }
}
