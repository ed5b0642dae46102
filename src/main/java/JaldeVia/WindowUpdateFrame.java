package JaldeVia;

/**
 * HTTP/2 WINDOW_UPDATE frame (RFC 7540, 6.9) for the connection (stream 0).
 */
class WindowUpdateFrame {
  private int increment = 0;

  public int getFrameType(){
    return 8;
  }

  public void setWindowSizeIncrement(int increment) {
    this.increment = increment;
  }

  public byte[] toBytes() {
    DataBuffer payload = new DataBuffer();
    payload.writeInt(increment & 0x7fffffff);
    return Http2Stream.frame(getFrameType(), 0, 0, payload.toByteArray(), 0, 4);
  }
}
