package oracle.adf.share.common;

import java.security.PrivilegedAction;

/**
 * Opens a resource through a class loader, as a privileged action.
 */
public class ClassUtilsGetResourceAsStreamPrivAction implements PrivilegedAction
{
  private final ClassLoader _loader;
  private final String _name;

  public ClassUtilsGetResourceAsStreamPrivAction(ClassLoader loader, String name)
  {
    _loader = loader;
    _name = name;
  }

  public Object run()
  {
    // Null when there is no such resource. The stream is left open for the caller to close.
    return _loader.getResourceAsStream(_name);
  }
}
