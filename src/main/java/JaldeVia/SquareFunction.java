/*
 * Squares the first argument and returns the result as text, reporting non-numeric input through
 * NumberParser.
 */
package JaldeVia;

public class SquareFunction extends BaseFunction implements ScalarFunction {

	@Override
	public String evaluate(final String[] args) throws FunctionException {
		
		if (args.length < 1)
			throw ErrorFactory.create("SQUARE", "You must set one parameter.");

		final double[] result = new double[1];
		
		if (NumberParser.tryParse(args[0], result))
			return result[0] * result[0] + "";
		else
			NumberParser.reportInvalid("SQUARE", args[0]);
		
		return result[0] * result[0] + "";
	}
}
