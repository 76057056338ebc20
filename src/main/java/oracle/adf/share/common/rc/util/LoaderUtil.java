package oracle.adf.share.common.rc.util;

/**
 * Class loader helpers.
 */
public class LoaderUtil
{
  /**
   * Appends the loader and its parents to the buffer, one a line, each indented once more.
   */
  public static void dumpClassLoaderHierarchy(ClassLoader loader, StringBuilder buf,
                                              String indent, String indentStep)
  {
    for (String pad = indent; loader != null; loader = loader.getParent(), pad += indentStep)
      buf.append(pad).append(loader).append('\n');
  }
}
