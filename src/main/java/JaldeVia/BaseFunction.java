package JaldeVia;

/**
 * Base of the script functions (the same base under its other name).
 */
public abstract class BaseFunction extends FunctionBase {
}
