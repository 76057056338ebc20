package oracle.adf.share.common;

/**
 * Class loading helpers.
 */
public class ClassUtils
{
  /**
   * The thread's context class loader, or the class's own loader when there is none.
   */
  public static ClassLoader getClassLoader(Class cls)
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : cls.getClassLoader();
  }
}
