package JaldeVia;

/**
 * HTTP/2 WINDOW_UPDATE frame (RFC 7540, 6.9) for the connection (stream 0).
 */
class WindowUpdateFrame {
  private int m_Increment = 0;

  public int getFrameType(){
    return 8;
  }

  public void setWindowSizeIncrement(int increment) {
    this.m_Increment = increment;
  }

  public byte[] toBytes() {
    DataBuffer p = new DataBuffer();
    p.writeInt(m_Increment & 0x7fffffff);
    return Http2Stream.frame(getFrameType(), 0, 0, p.toByteArray(), 0, 4);
  }
}
