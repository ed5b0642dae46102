package JaldeVia;

/**
 * What is being run (operationName...), as the authenticator sees it.
 */
public class OperationInfo extends PropertyBag
{
}
