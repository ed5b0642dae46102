package JaldeVia;

/**
 * A function of a script's formatter chain: parameters in, text out.
 */
public interface ScalarFunction {
	String evaluate(String[] params) throws OperationException;
}
