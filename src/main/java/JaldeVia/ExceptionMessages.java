package JaldeVia;

/**
 * Messages of exceptions for the script engine's errors.
 */
public final class ExceptionMessages {
	private ExceptionMessages() {
	}

	public static String describe(Exception ex) {
		return StringUtil.getMessage(ex);
	}
}
