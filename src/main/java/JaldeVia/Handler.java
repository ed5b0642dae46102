package JaldeVia;

/**
 * Receives the events a connection dispatches.
 */
public interface Handler {
  int STREAM_OPENED = 1;
  int STREAM_RESET = 2;

  void onEvent(int event, Object obj);
}
