package JaldeVia;

/**
 * How the statements of a destination are sent.
 */
public class StatementOptions
{
    /** The SQL is the destination's own: the driver does no escape processing on it. */
    public boolean providerSpecific;
}
