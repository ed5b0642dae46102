package JaldeVia;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * This class handles the includec tag.
 *
 * Syntax:
 *
 *  arc:includec
 *
 * Attributes:
 *
 *   file =                        the file to include
 *   document =                    the file to include
 *
 */
public class IncludeFileTag implements Tag {
  static final TagDescriptor DESCRIPTOR = new TagDescriptor(
      "includec", "rsb:includec",
      "api:includec", "arc:includec"
      );

  private String resolvedPath = null;
  
  private TagNode tag;
  private AttributeValue fileSource;
  private String basePath = null;

  public IncludeFileTag(TagNode tag) throws TemplateException {
    this.tag = tag;
    this.resolvedPath = DESCRIPTOR.resolveName(tag);
    basePath = this.tag.template.basePath;

    Enumeration<Attribute> attEnum = this.tag.attributes.elements();
    while (attEnum.hasMoreElements()) {
      Attribute attrib = attEnum.nextElement();
      String k = attrib.getName(), v = attrib.getValue();
      // Any attribute whose lower-cased name starts with "file" or "document" is accepted, so
      // "filename" also counts. When several match, the last one in enumeration order sets the
      // source.
      if (!k.toLowerCase().startsWith("file") && !k.toLowerCase().startsWith("document")) {
        throw new TemplateException(getPath(), "Unknown attribute " + k + ".", this.tag);
      }
      else {
        // the attribute value names the file to include
        this.fileSource = new AttributeValue(v, this.tag);
      }
    }
    
  }

  /**
   *  process the tag
   */
  @Override
  public void process(ExecutionContext context) throws EngineException {
    context.setLine(tag.line);
    context.enter(this);

    try {
      includeFile(this, context);
    } catch (EngineException e) {
      // The error is reported to the context and still rethrown, and exit runs on every path.
      context.reportError(this, e);
      throw e;
    } finally {
      context.exit(this);
    }
  }

  /**
   *  Append a separate file to the current content.
   *
   * @param inc the tag naming the file to include
   * @param context execution context
   */
  public static void includeFile(IncludeFileTag inc, ExecutionContext context) throws EngineException {

    OutputStream out = context.getOutput();
    // With no output stream, the file attribute is neither evaluated nor opened.
    if (out == null) {
      return;
    }

    String sFile = inc.fileSource.evaluate(context);

    try {

      if (sFile == null || sFile.equals("")) {
        return; // no more to do
      }

      String sBase = inc.basePath;

      // A path containing '~' anywhere is home-expanded and never joined to the template's base
      // path. Other paths are resolved against the base only when a base is set.
      if (sFile.indexOf('~') != -1) {
        sFile = PathUtil.expandHome(context, sFile);
      } else if (sBase != null) {
        sFile = PathUtil.resolve(context, sBase, sFile);
      }
      sFile = PathUtil.parse(context, sFile).path;
      
      byte[] buf = new byte[10240];
      InputStream in = null;
      try {
        in = new FileStore(context).open(sFile, "r", false);
      
        int read = 0;
        while ((read = in.read(buf, 0, buf.length)) > 0) {
          // Only the bytes read in this pass are copied, so a short final read writes no leftover
          // data from the earlier pass.
          out.write(ByteUtil.copy(buf, 0, read));
        }
      } finally {
        try {
          if (in != null ) in.close();
        } catch (Exception e1) { /* can't help it now */ }
      }
    } catch (Exception e) {
      // Any failure, including a missing file, becomes a TemplateException naming the path as far
      // as it had been resolved.
      throw new TemplateException(inc.getPath(), "Could not include file " + sFile + ". " + ErrorUtil.getMessage(e), inc.tag);
    }    
  }
  
  /**
   * Returns the name resolved for this tag from its descriptor.
   * @return the resolved name
   */
  public String getPath() {
    return resolvedPath;
  }
}
