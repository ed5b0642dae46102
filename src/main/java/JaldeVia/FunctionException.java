package JaldeVia;

public class FunctionException extends ProviderException
{
    public FunctionException(String source, String message)
    {
        super(source, message);
    }

}
