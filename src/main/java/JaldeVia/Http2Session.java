/*
 * Keeps the state of one HTTP/2 connection carried over an HttpConnection: encode and decode
 * header tables, settings values, flow-control windows and the stream now in use. handshake sends
 * the preface, a SETTINGS frame and a WINDOW_UPDATE. sendHeaders opens each new stream, and
 * writeData, writeFrame and flush act on that latest stream. Raw bytes go out to the connection
 * through writeRaw. Each write pushes the timeout deadline forward, so checkTimeout can fire the
 * current stream's timeout.
 */
package JaldeVia;

import java.util.Vector;

class Http2Session {
  private HttpConnection m_Connection = null;

  private HeaderTable m_EncodeTable = new HeaderTable();
  private HeaderTable m_DecodeTable = new HeaderTable();

  private Http2Stream m_CurrStream = null;

  private boolean m_Connected = false;
  /**
   * Client-opened streams take odd ids: the first is 1 and each sendHeaders adds 2, giving 1, 3,
   * 5.
   */
  private int m_CurrStreamId = 1;

  private int m_MaxTableSize = 4096;
  private int m_EnablePush = 0;

  private int m_MaxConcurrentStreams = 100;
  private int m_InitialWindowSize = 2097152;
  private int m_DefInitialSize = 65535;
  private int m_MaxFrameSize = 16384;
  private int m_MaxHeaderSize = 32768;

  /**
   * Both are public and can be changed from outside; reset returns m_ConnWindow to 65535 but
   * leaves m_StreamWindow unchanged.
   */
  public int m_ConnWindow = 65535;
  public int m_StreamWindow = 65535;

  private String m_Host = "";
  private int m_Timeout = 0;
  private long m_Deadline = 0;

  public HeaderTable getEncodeTable(){
    return m_EncodeTable;
  }

  public HeaderTable getDecodeTable(){
    return m_DecodeTable;
  }

  public int getCurrStreamCount(){
    return m_Connection.getCurrStreamCount();
  }

  public int getMaxTableSize(){
    return m_MaxTableSize;
  }

  public int getEnablePush(){
    return m_EnablePush;
  }

  public int getInitialWindowSize(){
    return m_InitialWindowSize;
  }

  public int getDefaultInitialSize(){
    return m_DefInitialSize;
  }

  public int getMaxFrameSize(){
    return m_MaxFrameSize;
  }

  public String getHost(){
    return m_Host;
  }

  public int getTimeout(){
    return m_Timeout;
  }

  public void setMaxTableSize(int maxTableSize) {
    this.m_MaxTableSize = maxTableSize;
  }

  public void setEnablePush(int enablePush) {
    this.m_EnablePush = enablePush;
  }

  public void setMaxConcurrentStreams(int maxConcurrentStreams) {
    this.m_MaxConcurrentStreams = maxConcurrentStreams;
  }

  public void setInitialWindowSize(int initialWindowSize) {
    this.m_InitialWindowSize = initialWindowSize;
  }

  public void setConnInitialWindowSize(int initialWindowSize) {
    this.m_DefInitialSize = initialWindowSize;
  }

  public void setMaxFrameSize(int maxFrameSize) {
    this.m_MaxFrameSize = maxFrameSize;
  }

  public void setMaxHeaderListSize(int maxHeaderSize) {
    this.m_MaxHeaderSize = maxHeaderSize;
  }

  public void setHost(String host){
    this.m_Host = host;
  }

  public void setTimeout(int timeout){
    this.m_Timeout = timeout;
  }

  public boolean isConnected(){
    return m_Connected;
  }

  Http2Session(HttpConnection conn) {
    this.m_Connection = conn;
    this.reset();
  }

  public void release() {
    // After release, any method that reaches m_Connection, such as write or handshake, throws
    // NullPointerException.
    this.m_Connection = null;
  }

  /**
   * Clears the current stream and both header tables and restores the listed settings, the stream
   * id and the connection window. m_InitialWindowSize, m_MaxFrameSize, m_Host and m_Timeout keep
   * their values.
   */
  public void reset(){
    this.m_CurrStream = null;
    this.m_EncodeTable.clear();
    this.m_DecodeTable.clear();
	
    this.m_MaxTableSize = 4096;
    this.m_EnablePush = 0;
    this.m_MaxConcurrentStreams = 100;
    this.m_DefInitialSize = 65535;
    this.m_MaxHeaderSize = 32768;

    this.m_Connected = false;
    this.m_CurrStreamId = 1;
    this.m_ConnWindow = 65535;
  }

  public void handshake() {
    m_Connection.sendPreface("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
	
    SettingsFrame setting = new SettingsFrame();
    setting.setMaxConcurrentStreams(m_MaxConcurrentStreams);
    setting.setInitialWindowSize(m_InitialWindowSize);

    write(setting.toBytes());
    logTrace("Send HTTP/2 Frame type is SettingsFrame(" + setting.getFrameType() + ").", "HTTP2");

    WindowUpdateFrame winup = new WindowUpdateFrame();
    winup.setWindowSizeIncrement(m_InitialWindowSize);

    write(winup.toBytes());
    logTrace("Send HTTP/2 Frame type is WindowUpdateFrame(" + winup.getFrameType() + ").", "HTTP2");

    // The WINDOW_UPDATE above raises the connection window by m_InitialWindowSize, so with the
    // starting values it grows from 65535 to 65535 + 2097152 = 2162687.
    m_ConnWindow += m_InitialWindowSize;
    m_Connected = true;
  }

  public void sendHeaders(Vector headers, boolean endStream) {
    // Each call replaces m_CurrStream, so data written afterwards goes only to the newest stream.
    m_CurrStream = new Http2Stream(this);
    m_CurrStream.setStreamId(m_CurrStreamId);

    m_CurrStream.sendHeaders(headers, endStream);
    m_CurrStreamId += 2;
  }

  public void writeData(byte[] buffer, int nStart, int length, boolean endStream) {
    // Needs sendHeaders to have run, because m_CurrStream is set only there and reset clears it.
    if (m_CurrStream.getOutput() != null)
	  m_CurrStream.writeData(buffer, nStart, length, endStream);
  }

  public void checkTimeout(){
    if (m_Timeout <= 0)
	  return;
	
    // m_Deadline is m_Timeout seconds after the latest write, so with a timeout of 30 the stream
    // fires onTimeout once 30 seconds pass with no write.
    if (System.currentTimeMillis() > m_Deadline)
	  m_CurrStream.onTimeout();
  }
  
  public void flush(){
    if (m_CurrStream.getOutput() != null)
      m_CurrStream.flush();
  }
  
  public void resetSession(){
    reset();
  }
  
  public void finishRequest(){
    m_Connection.flushOutput();
  }

  public void writeFrame(byte[] buffer, int nStart, boolean endStream){
    if (m_Timeout > 0)
      m_Deadline = System.currentTimeMillis() + m_Timeout * 1000;

    if (m_CurrStream != null && m_CurrStream.getOutput() != null)
      m_CurrStream.writeFrame(buffer, nStart, endStream);
  }

  public void write(byte[] buffer) {
    if (m_Timeout > 0)
      m_Deadline = System.currentTimeMillis() + m_Timeout * 1000;

    writeRaw(buffer, 0, buffer.length, 1);
  }

  public void writeRaw(byte[] buffer, int nStart, int length, int flag) {
    if (m_Timeout > 0)
      m_Deadline = System.currentTimeMillis() + m_Timeout * 1000;

    m_Connection.writeBytes(buffer, nStart, length, flag);
  }

  public void sendEvent(int event, Object obj) {
    m_Connection.dispatchEvent(event, obj);
  }

  public void logDebug(String msg, String logType) {
    m_Connection.logDebug(msg, logType);
  }

  public void logTrace(String msg, String logType) {
    m_Connection.logTrace(msg, logType);
  }
}
