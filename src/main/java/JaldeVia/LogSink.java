package JaldeVia;

/**
 * Where log lines go (base of ProviderLogger).
 */
public interface LogSink {
}
