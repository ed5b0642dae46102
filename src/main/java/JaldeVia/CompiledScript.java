package JaldeVia;

/**
 * A script type compiled to a class, that ComponentLoader creates by its registered name.
 */
public interface CompiledScript {
}
