package JaldeVia;

import java.util.regex.Pattern;

/**
 * Reads decimal numbers (sign, digits, point, exponent) for the script functions.
 */
public final class NumberParser {
	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	private NumberParser() {
	}

	/** Puts the number in result[0]; false when the text is no number. */
	public static boolean tryParse(String text, double[] result) {
		if (text == null || !NUMBER.matcher(text.trim()).matches()) {
			return false;
		}
		result[0] = Double.parseDouble(text.trim());
		return true;
	}

	public static boolean tryParseDouble(String text, double[] result) {
		return tryParse(text, result);
	}

	public static void reportInvalid(String function, String text) throws FunctionException {
		throw FunctionErrors.create(function, "Invalid number: '" + text + "'.");
	}

	public static void reportInvalidNumber(String function, String text) throws FunctionException {
		reportInvalid(function, text);
	}
}
