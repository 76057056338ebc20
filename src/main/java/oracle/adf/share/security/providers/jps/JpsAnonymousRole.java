/*
 * Wraps a platform principal as an ADF role of type ANONYMOUS_ROLE, taking its name from the
 * principal.
 */
package oracle.adf.share.security.providers.jps;

import java.security.Principal;

import oracle.adf.share.security.identitymanagement.ADFIdentityType;
import oracle.adf.share.security.identitymanagement.ADFRole;

/**
 * The anonymous role of the security platform.
 */
public class JpsAnonymousRole implements ADFRole
{
  private final Principal _principal;

  public JpsAnonymousRole(Principal principal)
  {
    _principal = principal;
  }

  public String getName()
  {
    // A null principal makes this throw NullPointerException.
    return _principal.getName();
  }

  public ADFIdentityType getType()
  {
    return ADFIdentityType.ANONYMOUS_ROLE;
  }
}
