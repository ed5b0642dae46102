/*
 * A string function that turns null or empty input into an empty string and passes any other input
 * through StringUtil.normalize, ignoring args.
 */
package JaldeVia;

public class NullSafeFunction extends FunctionBase implements StringFunction {

	@Override
	public String evaluate(String t, String[] args) throws OperationException {

		if(StringUtil.isNullOrEmpty(t)) {
			return "";

		} else {
			return StringUtil.normalize(t);
		}
	}
}
