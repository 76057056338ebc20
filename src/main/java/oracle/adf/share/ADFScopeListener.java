package oracle.adf.share;

/**
 * Told when an ADF scope (application, session or request) ends.
 */
public interface ADFScopeListener
{
  /**
   * scopeName is the name the scope was made with, for example requestScope.
   */
  void scopeInvalidated(String scopeName);
}
