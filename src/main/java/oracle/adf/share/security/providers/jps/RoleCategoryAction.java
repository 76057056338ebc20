/*
 * A privileged action that queries an application policy's role categories; run it through
 * AccessController.doPrivileged, then read the result from getRoleCategoryEntries.
 */
package oracle.adf.share.security.providers.jps;

import java.security.PrivilegedExceptionAction;
import java.util.List;

import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.info.RoleCategoryEntry;
import oracle.security.jps.service.policystore.search.RoleCategorySearchQuery;

/**
 * Reads the role categories of an application policy that match a query.
 */
class RoleCategoryAction implements PrivilegedExceptionAction
{
  private final ApplicationPolicy _appPolicy;
  private final RoleCategorySearchQuery _query;
  /**
   * Null until run completes; exceptions from the lookup propagate out of run.
   */
  private List<RoleCategoryEntry> _entries;

  public RoleCategoryAction(ApplicationPolicy policy, RoleCategorySearchQuery query)
  {
    _appPolicy = policy;
    _query = query;
  }

  public Object run() throws Exception
  {
    _entries = _appPolicy.getRoleCategoryManager().getRoleCategories(_query);
    // The result is kept in the field rather than returned.
    return null;
  }

  public List<RoleCategoryEntry> getRoleCategoryEntries()
  {
    return _entries;
  }
}
