package oracle.security.jps.service.policystore.entitymanager;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;
import oracle.security.jps.service.policystore.search.GrantSearchQuery;

/**
 * Stand-in for the security platform's GrantManager (a sign-in service that can't be had
 * here): the grants to the grantee the query names.
 */
public class GrantManager
{
  private final ApplicationPolicy _policy;

  public GrantManager(ApplicationPolicy policy)
  {
    _policy = policy;
  }

  public List<GrantEntry> getGrants(GrantSearchQuery query) throws PolicyStoreException
  {
    String grantee = ((PrincipalEntry)query.getValue()).getPrincipal().getName();
    List<PermissionEntry> permissions = new ArrayList<PermissionEntry>();
    for (String[] grant : _policy.getGrants())
      if (grant[0].equals(grantee))
        permissions.add(new PermissionEntry(grant));
    List<GrantEntry> grants = new ArrayList<GrantEntry>();
    if (!permissions.isEmpty())
      grants.add(new GrantEntry(grantee, permissions));
    return grants;
  }
}
