package JaldeVia;

public class AbortException extends ProviderException
{
    public AbortException(String message)
    {
        super(message);
    }

}
