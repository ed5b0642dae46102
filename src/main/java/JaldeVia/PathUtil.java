package JaldeVia;

import java.nio.file.Paths;

/**
 * File paths of scripts: the home folder (~), relative paths, and a parsed (normalized) path.
 */
public final class PathUtil {
  public final String path;

  private PathUtil(String path) {
    this.path = path;
  }

  /** The path after the ~, taken from the context's home folder. */
  public static String expandHome(ExecutionContext context, String file) {
    return resolve(context, context.home, file.substring(file.indexOf('~') + 1).replaceFirst("^[/\\\\]+", ""));
  }

  /** The file taken from the base folder, unless it is absolute. */
  public static String resolve(ExecutionContext context, String base, String file) {
    return Paths.get(base).resolve(file).toString();
  }

  public static PathUtil parse(ExecutionContext context, String file) {
    return new PathUtil(Paths.get(file).normalize().toString());
  }
}
