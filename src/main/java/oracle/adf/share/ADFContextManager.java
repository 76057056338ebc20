package oracle.adf.share;

import java.util.Map;

import oracle.adf.share.jndi.AdfInitialContext;

/**
 * Keeps the state that the contexts of an application share in step with its files.
 */
public class ADFContextManager
{
  /**
   * Drops the connections contexts cached for the application, so that the next lookup reads
   * the connections file anew.
   */
  public static void connectionsFileChanged(String applicationName)
  {
    // Only application scopes of plain contexts are found. With none for the name, nothing is
    // cached and nothing happens.
    Map scope = DefaultADFContext.findApplicationScope(applicationName);
    if (scope != null)
      scope.remove(AdfInitialContext.CACHE_KEY);
  }
}
