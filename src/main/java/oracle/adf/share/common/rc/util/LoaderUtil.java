package oracle.adf.share.common.rc.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader helpers.
 */
public class LoaderUtil
{
  /**
   * A class loader over the URLs. A URL that ends in '!' names a jar whose entries are to be
   * read, as a jar: URL.
   */
  public static ClassLoader getLoader(URL[] urls, ClassLoader parent) throws MalformedURLException
  {
    // Null urls give a loader with no URLs of its own, only the parent.
    URL[] resolved = new URL[urls == null ? 0 : urls.length];
    for (int i = 0; i < resolved.length; i++)
      resolved[i] = urls[i].toString().endsWith("!") ? new URL("jar:" + urls[i] + "/") : urls[i];
    return new URLClassLoader(resolved, parent);
  }

  /**
   * Appends the loader and its parents to the buffer, one a line, each indented once more.
   */
  public static void dumpClassLoaderHierarchy(ClassLoader loader, StringBuilder buf,
                                              String indent, String indentStep)
  {
    // For example, with indent "" and step "  ", a loader with one parent gives "L\n  P\n".
    for (String pad = indent; loader != null; loader = loader.getParent(), pad += indentStep)
      buf.append(pad).append(loader).append('\n');
  }
}
