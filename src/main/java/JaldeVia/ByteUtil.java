package JaldeVia;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public final class ByteUtil {
  private ByteUtil() {
  }

  public static byte[] copy(byte[] buf, int offset, int length) {
    return Arrays.copyOfRange(buf, offset, offset + length);
  }
}
