package JaldeVia;

/**
 * Errors of the script functions.
 */
public final class FunctionErrors {
	private FunctionErrors() {
	}

	public static FunctionException create(String function, String message) {
		return ErrorFactory.create(function, message);
	}
}
