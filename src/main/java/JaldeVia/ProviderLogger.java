/*
 * Declares the logging contract, extending LogSink, for messages with numeric codes at fixed
 * severities (plain, warning, error, fine, finer). Variants add a second code with detail text, a
 * source, flags, or a named byte payload.
 */
package JaldeVia;

public abstract interface ProviderLogger
        extends LogSink
{
  public abstract void logMessage(int code, String message);
  
  public abstract void logWithCode(String source, int code, String message);
  
  public abstract void logWarning(int code, String message);
  
  public abstract void logError(int code, String message);
  
  public abstract void logDetailed(int code, String message, int detailCode, String detail);
  
  public abstract void logWarningDetailed(int code, String message, int detailCode, String detail);
  
  public abstract void logWithSource(int code, String message, String source);
  
  public abstract void logWithFlags(int code, String message, int detailCode, String detail, boolean[] flags);
  
  public abstract void logFine(int code, String message);
  
  public abstract void logFiner(int code, String message);
  
  public abstract void logWithData(int code, String message, int detailCode, String detail, String dataName, byte[] data);
  
  /**
   * These three identify an entry by source and category strings; only logEntryWithCode also takes
   * a numeric code.
   */
  public abstract void logEntry(String source, String category, String message);
  
  public abstract void logFullEntry(String source, String category, String message, String detail, String extra);
  
  public abstract void logEntryWithCode(String source, String category, String message, int code, String detail);
}
