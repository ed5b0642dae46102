package JaldeVia;

/**
 * A formatter of a whole feed, that ComponentLoader loads by name.
 */
public interface FeedFormatter {
}
