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

  /** Opens the file for reading (the one mode that scripts use). */
  public InputStream open(String path, String mode, boolean create) throws IOException {
    File file = new File(path);
    if (!file.isAbsolute() && context.home != null) {
      file = new File(context.home, path);
    }
    return new FileInputStream(file);
  }
}
