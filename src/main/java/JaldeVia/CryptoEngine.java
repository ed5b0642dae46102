package JaldeVia;

/**
 * The cipher state of a ConnectionSettings component.
 */
public class CryptoEngine
{
    public void reset()
    {
    }
}
