package JaldeVia;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * The socket an Http2Session writes its frames to.
 */
class HttpConnection {
  private static final Logger LOG = Logger.getLogger(HttpConnection.class.getName());

  private final OutputStream m_Output;
  private final Handler m_Handler;
  private int m_StreamCount = 0;

  HttpConnection(Socket socket, Handler handler) throws IOException {
    this.m_Output = new BufferedOutputStream(socket.getOutputStream());
    this.m_Handler = handler;
  }

  /** Streams opened and not reset (half-closed ones count too, RFC 7540 5.1.2). */
  public int getCurrStreamCount(){
    return m_StreamCount;
  }

  public void sendPreface(String preface) {
    byte[] b = preface.getBytes(StandardCharsets.US_ASCII);
    writeBytes(b, 0, b.length, 0);
  }

  /** Writes the bytes; flag 1 flushes them to the socket at once. */
  public void writeBytes(byte[] buffer, int nStart, int length, int flag) {
    try {
      m_Output.write(buffer, nStart, length);
      if (flag == 1)
        m_Output.flush();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void flushOutput() {
    writeBytes(new byte[0], 0, 0, 1);
  }

  public void dispatchEvent(int event, Object obj) {
    m_StreamCount += event == Handler.STREAM_OPENED ? 1 : -1;
    if (m_Handler != null)
      m_Handler.onEvent(event, obj);
  }

  public void logDebug(String msg, String logType) {
    LOG.fine("[" + logType + "] " + msg);
  }

  public void logTrace(String msg, String logType) {
    LOG.finest("[" + logType + "] " + msg);
  }
}
