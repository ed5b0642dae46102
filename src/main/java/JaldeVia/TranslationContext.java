package JaldeVia;

/**
 * What a translation needs: the session whose connection runs the SQL, and the SQL text of the command.
 */
public class TranslationContext
{
    private ConnectionInfo session;
    private String sqlText;

    public TranslationContext(ConnectionInfo session)
    {
        this.session = session;
    }

    public ConnectionInfo getSession()
    {
        return session;
    }

    public void setSession(ConnectionInfo session)
    {
        this.session = session;
    }

    public String getSqlText()
    {
        return sqlText;
    }

    public void setSqlText(String sqlText)
    {
        this.sqlText = sqlText;
    }
}
