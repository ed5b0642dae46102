package JaldeVia;

/**
 * A formatter of a feed's items, that ComponentLoader loads by name.
 */
public interface ItemFormatter {
}
