/*
 * Implements a one-argument ASIN scalar function that parses its text argument as a double and
 * returns the arc sine, in radians, as text.
 */
package JaldeVia;

public class AsinFunction extends FunctionBase implements ScalarFunction {
	@Override
	public String evaluate(String[] params) throws OperationException {
		if (params.length != 1) {
			throw FunctionErrors.create("ASIN", "You must set one parameter.");
		}

		double[] asinParams = new double[1];
		if (!NumberParser.tryParseDouble(params[0], asinParams)) {
			NumberParser.reportInvalidNumber("ASIN", params[0]);
		}

		// Inputs outside -1..1 give the string "NaN".
		return "" + Math.asin(asinParams[0]);
	}
}
