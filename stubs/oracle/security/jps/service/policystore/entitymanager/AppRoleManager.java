package oracle.security.jps.service.policystore.entitymanager;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;

/**
 * Stand-in for the security platform's AppRoleManager (a sign-in service that can't be had
 * here).
 */
public class AppRoleManager
{
  private final ApplicationPolicy _policy;

  public AppRoleManager(ApplicationPolicy policy)
  {
    _policy = policy;
  }

  public List<AppRoleEntry> getAppRoles(AppRoleSearchQuery query) throws PolicyStoreException
  {
    List<AppRoleEntry> found = new ArrayList<AppRoleEntry>();
    for (AppRoleEntry role : _policy.getAppRoles())
      if (query.matches(role))
        found.add(role);
    return found;
  }
}
