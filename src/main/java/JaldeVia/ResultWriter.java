package JaldeVia;

/**
 * Where a handler writes its output rows (a call: see RequestContext); it also hands out the call's
 * objects, such as its "connection".
 */
public interface ResultWriter {
  Object getObject(String name);

  void setValue(String name, String value);

  void addRow();
}
