package JaldeVia;

import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;

/**
 * The state that a running script gives its elements: values by name, the output, the home folder,
 * the line and the elements being run, and the last error reported.
 */
public class ExecutionContext {
  public OutputStream output;
  public String home = System.getProperty("user.home");
  int line;
  OperationException error;
  private final Deque<ScriptStatement> running = new ArrayDeque<ScriptStatement>();
  private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public String get(String name) {
    return values.get(name);
  }

  public void set(String name, String value) {
    values.put(name, value);
  }

  public OutputStream getOutput() {
    return output;
  }

  public void setLine(int line) {
    this.line = line;
  }

  public void enter(ScriptStatement element) {
    running.push(element);
  }

  public void exit(ScriptStatement element) {
    running.remove(element);
  }

  public void reportError(ScriptStatement element, OperationException e) {
    error = e;
  }
}
