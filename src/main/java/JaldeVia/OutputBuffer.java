package JaldeVia;


/**
 * Receives a response body in memory (HttpConnector.setOutput).
 */
public class OutputBuffer extends ByteBlock {
}
