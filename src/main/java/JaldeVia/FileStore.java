package JaldeVia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files of a script; a relative path starts at the context's home folder.
 */
public class FileStore {
  private final ExecutionContext context;

  public FileStore(ExecutionContext context) {
    this.context = context;
  }

  /**
   * @param mode "r" (reading is the one mode)
   * @param create create an empty file when there is none
   */
  public InputStream open(String path, String mode, boolean create) throws IOException {
    if (!"r".equals(mode)) {
      throw new IOException("Unsupported file mode " + mode + ".");
    }
    File file = new File(path);
    if (!file.isAbsolute() && context.home != null) {
      file = new File(context.home, path);
    }
    if (create) {
      file.createNewFile();
    }
    return new FileInputStream(file);
  }
}
