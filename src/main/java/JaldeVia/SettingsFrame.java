package JaldeVia;

/**
 * HTTP/2 SETTINGS frame (RFC 7540, 6.5) on stream 0.
 */
class SettingsFrame {
  private final DataBuffer m_Payload = new DataBuffer();

  public int getFrameType(){
    return 4;
  }

  public void setMaxConcurrentStreams(int maxConcurrentStreams) {
    put(0x3, maxConcurrentStreams);
  }

  public void setInitialWindowSize(int initialWindowSize) {
    put(0x4, initialWindowSize);
  }

  private void put(int id, int value) {
    m_Payload.writeByte((byte) 0);
    m_Payload.writeByte((byte) id);
    m_Payload.writeInt(value);
  }

  public byte[] toBytes() {
    byte[] p = m_Payload.toByteArray();
    return Http2Stream.frame(getFrameType(), 0, 0, p, 0, p.length);
  }
}
