package JaldeVia;

/**
 * The SSL settings a secure socket was made with (compared by identity).
 */
public class SslConfig {
}
