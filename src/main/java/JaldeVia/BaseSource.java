package JaldeVia;

/**
 * A source of data (base of SourceMarker).
 */
public interface BaseSource {
}
