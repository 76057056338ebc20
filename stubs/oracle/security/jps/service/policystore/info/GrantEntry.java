package oracle.security.jps.service.policystore.info;

import java.util.List;

/**
 * Stand-in for the security platform's GrantEntry (a sign-in service that can't be had here):
 * the permissions granted to a grantee.
 */
public class GrantEntry
{
  private final String _grantee;
  private final List<PermissionEntry> _permissions;

  public GrantEntry(String grantee, List<PermissionEntry> permissions)
  {
    _grantee = grantee;
    _permissions = permissions;
  }

  public String getName()
  {
    return _grantee;
  }

  public List<PermissionEntry> getPermissionEntries()
  {
    return _permissions;
  }
}
