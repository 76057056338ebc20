package oracle.adf.share.common.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Reads system properties, as a privileged action where a security manager is present.
 */
public class ADFPropertiesUtil
{
  public static String getSystemProperty(final String name)
  {
    // Read directly without a security manager. Null when the property is unset.
    if (System.getSecurityManager() == null)
      return System.getProperty(name);
    return AccessController.doPrivileged((PrivilegedAction<String>)() -> System.getProperty(name));
  }
}
