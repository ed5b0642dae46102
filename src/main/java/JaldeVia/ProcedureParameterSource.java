package JaldeVia;

/**
 * Lists the parameters of a driver's procedures, one row each, to the writer of the call.
 */
public interface ProcedureParameterSource {
  void writeParameters(ResultWriter output) throws ProviderException;

  String getName();
}
