package JaldeVia;

/**
 * Marker interface.
 */
public interface SourceMarker extends BaseSource {}
