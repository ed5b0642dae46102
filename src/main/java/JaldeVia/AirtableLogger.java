/*
 * Turns exceptions and plain messages into log entries and sends each entry to up to two sinks: a
 * MessageSender on the configured log channel, and a static java.util.logging Logger. logError and
 * logMessage pass an empty script name on to logErrorDetails or writeLog. logErrorDetails writes
 * an "error" entry with a one-line summary, then a "debug" entry with the stack traces of the
 * whole cause chain. writeLog drops empty messages, roots the script name under "~/", and writes
 * only to the sinks that are set up.
 */
package JaldeVia;

import java.util.logging.Logger;

public class AirtableLogger {
    public static String PROVIDER_NAME = "Airtable Data Provider";
    private static Logger logger = null;

    private MessageSender sender = null;

    AirtableLogger(MessageSender sender) {
        this.sender = sender;
    }

    public void logError(String operationName, Exception ex) {
        logErrorDetails("", operationName, ex);
    }

    public void logErrorDetails(String scriptName, String operationName, Throwable ex) {
        String msg = "";
        if (operationName != null)
            msg += operationName + " \n";
        // Aborts return before anything is written, so neither the summary nor the stack trace is
        // logged for them.
        if (ex instanceof AbortException) {
            return;
        } else if (ex instanceof ConnectorException) {
            ConnectorException pex = (ConnectorException) ex;
            msg += pex.getSqlState() + ": " + pex.getMessage() + " \n" + pex.getDetails();
        } else if (ex instanceof ProviderException) {
            ProviderException pex = (ProviderException) ex;
            msg += pex.getSqlState() + ": " + pex.getMessage();
        } else {
            msg += ExceptionFormatter.format(ex);
        }

        writeLog(scriptName, "error", msg);
        // msg is reused for the trace text. For an exception with cause c1, which has cause c2,
        // the result is trace(ex), then "InnerException: " with c1's message and trace, then the
        // same for c2. The loop stops at the first null cause.
        msg = Text.stackTraceOf(ex);
        while (ex.getCause() != null) {
            ex = ex.getCause();
            msg += System.getProperty("line.separator");
            msg += "InnerException: " + ex.getMessage() + System.getProperty("line.separator");
            msg += Text.stackTraceOf(ex);
        }
        writeLog(scriptName, "debug", "StackTrace: " + msg);
    }

    public void logMessage(String logType, String logMessage) {
        writeLog("", logType, logMessage);
    }

    public void writeLog(String scriptName, String logType, String logMessage) {
        if (logMessage == null || logMessage.length() <= 0) {
            return;
        }
        // For example, a normalized name "scripts\a" becomes "scripts/a" and then "~/scripts/a",
        // "/x" becomes "~/x", and "~/x" is left as it is.
        scriptName = Text.normalizePath(scriptName).replaceAll("\\\\", "/");

        if (scriptName.startsWith("/")) {
            scriptName = "~" + scriptName;
        }
        if (!scriptName.startsWith("~")) {
            scriptName = "~/" + scriptName;
        }

        // The channel message is built only when a sender exists and LogSettings.channel is
        // non-empty; otherwise only the java.util.logging path below can run.
        if (this.sender != null && !StringUtil.isNullOrEmpty(LogSettings.channel)) {
            LogMessage message = new LogMessage();
            message.put("script", scriptName);
            message.put("type", logType);
            message.put("message", logMessage);
            message.put("timestamp", currentTimestamp());
            message.put("skipjul", "true");
            if (sender != null) sender.send(LogSettings.channel, message, null);
        }

        // Log types are matched without regard to case: info maps to info, error to severe,
        // warning to warning, debug to fine, and verbose or any other type to finer.
        if (AirtableLogger.logger != null) {
            if (Text.equalsIgnoreCase(logType, "info")) {
                AirtableLogger.logger.info(logMessage);
            } else if (Text.equalsIgnoreCase(logType, "error")) {
                AirtableLogger.logger.severe(logMessage);
            } else if (Text.equalsIgnoreCase(logType, "warning")) {
                AirtableLogger.logger.warning(logMessage);
            } else if (Text.equalsIgnoreCase(logType, "debug")) {
                AirtableLogger.logger.fine(logMessage);
            } else if (Text.equalsIgnoreCase(logType, "verbose")) {
                AirtableLogger.logger.finer(logMessage);
            } else {
                AirtableLogger.logger.finer(logMessage);
            }
        }
    }

    public static String currentTimestamp() {
        String tsFormat = "yyyy-MM-dd'T'HH:mm:ss.fff";
        DateFormatter sdf = new DateFormatter();
        return sdf.format(tsFormat);
    }
}
