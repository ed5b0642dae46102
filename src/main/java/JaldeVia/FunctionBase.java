package JaldeVia;

/**
 * Base of the script functions.
 */
public abstract class FunctionBase {
}
