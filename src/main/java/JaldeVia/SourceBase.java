package JaldeVia;

/**
 * A source of records (base of RecordSource).
 */
public interface SourceBase {
}
