package JaldeVia;

import java.io.ByteArrayOutputStream;

/**
 * Receives a response body in memory (HttpConnector.setOutput).
 */
public class OutputBuffer extends ByteArrayOutputStream {
}
