package JaldeVia;

/**
 * Sends a message to a named channel; replyTo, when given, receives the answer.
 */
public interface MessageSender {
    void send(String channel, LogMessage message, MessageSender replyTo);
}
