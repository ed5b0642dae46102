package JaldeVia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the local files that procedures write.
 */
public final class FileStreams {
  /** Mode that creates the file when it is missing. */
  public static final int CREATE = 2;

  private FileStreams() {
  }

  public static OutputStream open(RequestContext context, String path, int mode, boolean append) throws IOException {
    if (mode != CREATE && !new File(path).exists()) {
      throw new FileNotFoundException(path);
    }
    return new FileOutputStream(path, append);
  }
}
