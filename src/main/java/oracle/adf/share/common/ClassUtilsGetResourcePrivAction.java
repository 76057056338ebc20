package oracle.adf.share.common;

import java.security.PrivilegedAction;

/**
 * Finds a resource through a class loader, as a privileged action.
 */
public class ClassUtilsGetResourcePrivAction implements PrivilegedAction
{
  private final ClassLoader _loader;
  private final String _name;

  public ClassUtilsGetResourcePrivAction(ClassLoader loader, String name)
  {
    _loader = loader;
    _name = name;
  }

  public Object run()
  {
    // Null when the loader finds no resource of that name.
    return _loader.getResource(_name);
  }
}
