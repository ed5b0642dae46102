package JaldeVia;

import java.io.ByteArrayOutputStream;

/**
 * A growing block of bytes (write(..) appends).
 */
public class ByteBlock extends ByteArrayOutputStream {
    public void clear() {
        reset();
    }

    public int length() {
        return count;
    }

    public byte[] getBytes() {
        return toByteArray();
    }
}
