package JaldeVia;

import java.util.LinkedHashMap;

/**
 * A log entry sent through a MessageSender: named text values (script, type, message, timestamp).
 */
public class LogMessage extends LinkedHashMap<String, String> {
}
