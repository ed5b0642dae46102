package JaldeVia;

/**
 * A single valued contextual attribute formatter. The formatAttribute method is extended
 * instead of format method, since only one contextual attribute is accepted, the base
 * class validates the length of input and calls formatAttribute only if accepting one
 * value.
 */
public abstract class SingleValueFormatter
{
	/**
	 * Formats the contextual attribute value accordingly. Override this method to
	 * enforce a special format model on an attribute.
	 * @param inputValue The input attribute value.
	 * @param parameters Optional list of formatting parameters parsed from the format
	 * template.
	 * @return Formatted value.
	 * @throws ServiceException throw if formatting fails.
	 */
	public abstract String formatAttribute(String inputValue, String[] parameters)
		throws ServiceException;
	
	/**
	 * Calls formatAttribute if accepting only one contextual attribute value is provided.
	 * This is a generic base implementation for any converter implementing
	 * formatAttribute method. Override this if you desire a formatter accepting more
	 * values.
	 * @param inputValues The input values for the attribute to be formatted.
	 * @param parameters Optional list of formatting parameters parsed from the format
	 * template.
	 * @throws ServiceException if an error occurs.
	 */
	public String format(String[] inputValues, String[] parameters)
		throws ServiceException
	{
		// The catch below also wraps the two ServiceExceptions thrown here. Every failure,
		// including one from formatAttribute or a null array, leaves as a ServiceException
		// carrying this class's name.
		try
		{
			// if length > 1 or < 1, throw exception
			if (inputValues.length > 1)
			{
				throw new ServiceException(
					StringUtil.getClassName(this),
					"This formatter accepts only single valued attributes.");
			} else if (inputValues.length < 1)
			{
				throw new ServiceException(
					StringUtil.getClassName(this),
					"Attribute value is required.");
			}
			
			return formatAttribute(
				inputValues[0],
				parameters);
		} catch (Exception e)
		{
			throw new ServiceException(
				StringUtil.getClassName(this),
				StringUtil.getMessage(e));
		}
	}
}
