package oracle.adf.share.common;

/**
 * Class loading helpers.
 */
public class ClassUtils
{
  /**
   * The class of that name, through the thread's context class loader.
   */
  public static Class forName(String name) throws ClassNotFoundException
  {
    // ClassUtils's own loader is the fallback when the thread has no context loader.
    return forName(name, ClassUtils.class);
  }

  /**
   * The class of that name, through the thread's context class loader or else the given class's
   * own loader.
   */
  public static Class forName(String name, Class context) throws ClassNotFoundException
  {
    // Loads with initialization, so the class's static initializers run on first load.
    return Class.forName(name, true, getClassLoader(context));
  }

  /**
   * The thread's context class loader, or the class's own loader when there is none.
   */
  public static ClassLoader getClassLoader(Class cls)
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // A thread's context loader may be null. Only then is cls used, so it must not be null then.
    return loader != null ? loader : cls.getClassLoader();
  }
}
