/*
 * Callback interface for status codes, text messages and binary messages; onMessage takes id
 * before status, while onBinary takes status before id.
 */
package JaldeVia;

public interface EventListener {
  public void onStatus(int status, String cmd);
  
  public void onMessage(String tag, String id, String status, String msg);
  
  public void onBinary(String tag, String status, String id, byte[] msg);
}
