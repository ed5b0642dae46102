package JaldeVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One procedure call: its inputs (the PropertyBag values), its objects (the "connection" session, the
 * "query", "stream:.." streams) and the output rows that its handler writes.
 */
public class RequestContext extends PropertyBag implements ResultWriter {
  private final Map<String, Object> objects = new HashMap<String, Object>();
  private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
  private Map<String, String> row = new LinkedHashMap<String, String>();

  public Object getObject(String name) {
    return objects.get(name);
  }

  public void setObject(String name, Object value) {
    objects.put(name, value);
  }

  public String getString(String name) {
    return get(name);
  }

  public String getInput(String name) {
    return get(name);
  }

  public void setValue(String name, String value) {
    row.put(name, value);
  }

  public void put(String name, String value) {
    setValue(name, value);
  }

  public void setOutput(String name, String value) {
    setValue(name, value);
  }

  /** Ends the output row being written. */
  public void addRow() {
    rows.add(row);
    row = new LinkedHashMap<String, String>();
  }

  public void complete() {
    addRow();
  }

  public void pushOutput() {
    addRow();
  }

  public List<Map<String, String>> getRows() {
    return rows;
  }
}
