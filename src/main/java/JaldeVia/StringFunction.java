package JaldeVia;

/**
 * A function applied to a text, with parameters.
 */
public interface StringFunction {
	String evaluate(String t, String[] args) throws OperationException;
}
