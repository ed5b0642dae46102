package JaldeVia;

import java.util.Vector;

/**
 * One HTTP/2 request stream of an Http2Session: HEADERS, then DATA no longer than the max frame size.
 */
class Http2Stream {
  private final Http2Session m_Session;
  private int m_StreamId = 0;
  private DataBuffer m_Output = null; // request data not yet framed; null once the stream's end is sent
  private boolean m_Reset = false;

  Http2Stream(Http2Session session) {
    this.m_Session = session;
  }

  public void setStreamId(int streamId) {
    this.m_StreamId = streamId;
  }

  public DataBuffer getOutput() {
    return m_Output;
  }

  /** A frame (RFC 7540, 4.1): 24-bit length, type, flags, stream id, payload. */
  static byte[] frame(int type, int flags, int streamId, byte[] payload, int off, int len) {
    DataBuffer b = new DataBuffer();
    b.writeInt(len << 8 | type);
    b.writeByte((byte) flags);
    b.writeInt(streamId & 0x7fffffff);
    b.writeBytes(payload, off, len);
    return b.toByteArray();
  }

  private void send(int type, int flags, byte[] payload, int off, int len) {
    byte[] f = frame(type, flags, m_StreamId, payload, off, len);
    m_Session.writeRaw(f, 0, f.length, 0);
  }

  /** HEADERS (type 1) and, past the max frame size, CONTINUATION (type 9); END_HEADERS on the last. */
  public void sendHeaders(Vector headers, boolean endStream) {
    byte[] block = m_Session.getEncodeTable().encode(headers);
    m_Output = new DataBuffer();
    m_Session.sendEvent(Handler.STREAM_OPENED, this);
    int off = 0;
    int type = 1;
    do {
      int n = Math.min(m_Session.getMaxFrameSize(), block.length - off);
      int flags = (off + n == block.length ? 0x4 : 0) | (type == 1 && endStream ? 0x1 : 0);
      send(type, flags, block, off, n);
      off += n;
      type = 9;
    } while (off < block.length);
    if (endStream)
      m_Output = null;
    m_Session.finishRequest();
  }

  /** Sends full DATA frames as data comes; the rest goes with END_STREAM when asked, or on flush. */
  public void writeData(byte[] buffer, int nStart, int length, boolean endStream) {
    m_Output.writeBytes(buffer, nStart, length);
    int max = m_Session.getMaxFrameSize();
    while (m_Output.size() > max || (m_Output.size() == max && !endStream))
      sendData(max, false);
    if (endStream)
      sendData(m_Output.size(), true);
  }

  private void sendData(int n, boolean endStream) {
    byte[] b = m_Output.readBytes(n);
    m_Output.remove(0, n);
    send(0, endStream ? 0x1 : 0, b, 0, n);
    if (endStream) {
      m_Output = null;
      m_Session.finishRequest();
    }
  }

  public void writeFrame(byte[] buffer, int nStart, boolean endStream) {
    writeData(buffer, nStart, buffer.length - nStart, endStream);
    if (m_Output != null)
      flush();
  }

  public void flush() {
    if (m_Output.size() > 0)
      sendData(m_Output.size(), false);
    m_Session.finishRequest();
  }

  /** Resets the stream with RST_STREAM (type 3) CANCEL (0x8). */
  public void onTimeout() {
    if (m_Reset)
      return;
    byte[] code = { 0, 0, 0, 0x8 };
    send(3, 0, code, 0, 4);
    m_Reset = true;
    m_Output = null;
    m_Session.finishRequest();
    m_Session.sendEvent(Handler.STREAM_RESET, this);
  }
}
