/*
 * Wraps a platform principal as an ADF role of type AUTHENTICATED_ROLE; its name is read from the
 * principal on each call.
 */
package oracle.adf.share.security.providers.jps;

import java.security.Principal;

import oracle.adf.share.security.identitymanagement.ADFIdentityType;
import oracle.adf.share.security.identitymanagement.ADFRole;

/**
 * The authenticated role of the security platform.
 */
public class JpsAuthenticatedRole implements ADFRole
{
  private final Principal _principal;

  public JpsAuthenticatedRole(Principal principal)
  {
    _principal = principal;
  }

  public String getName()
  {
    // A null principal fails here with NullPointerException, not at construction.
    return _principal.getName();
  }

  public ADFIdentityType getType()
  {
    return ADFIdentityType.AUTHENTICATED_ROLE;
  }
}
