package oracle.security.jps.service.policystore.info;

import java.security.Principal;

/**
 * Stand-in for the security platform's RoleMemberEntry (a sign-in service that can't be had
 * here): one member of an application role.
 */
public class RoleMemberEntry
{
  private final Principal _principal;

  public RoleMemberEntry(Principal principal)
  {
    _principal = principal;
  }

  public String getPrincipalName()
  {
    return _principal.getName();
  }

  public Principal getPrincipal()
  {
    return _principal;
  }
}
