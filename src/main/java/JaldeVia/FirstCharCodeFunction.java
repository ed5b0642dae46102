/*
 * Returns the decimal UTF-16 code of the first character of the first argument as a string, for
 * example "A" gives "65". Missing, null or empty input gives "0".
 */
package JaldeVia;

public class FirstCharCodeFunction extends BaseFunction implements ScalarFunction
{
    public FirstCharCodeFunction()
    {
        super();
    }

    @Override
    public String evaluate(String[] args) throws DataException
    {
        // Validate args
        if (args.length > 0 && args[0] != null && !args[0].isEmpty())
        {
            char ch = args[0].charAt(0);
            int chCode = ch;

            return chCode + "";
        }

        return "0";
    }
}
