package oracle.adf.share.security.identitymanagement;

import java.security.Principal;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.security.ADFSecurityRuntimeException;

/**
 * Finds roles through the identity provider named by the security context's environment
 * (oracle.adf.security.identity.provider).
 */
public class RoleManager
{
  private Object _provider;

  public RoleManager()
  {
  }

  /**
   * The role of the principal, as the identity provider knows it.
   */
  public Role getRole(Principal principal)
  {
    try
    {
      // The provider is created once per manager, from the class named on first use; later
      // environment changes are not seen.
      if (_provider == null)
        _provider = ClassUtils.forName((String)ADFContext.getCurrent().getSecurityContext()
          .getEnvironment().get("oracle.adf.security.identity.provider")).getConstructor().newInstance();
      // The provider is called reflectively and needs only a public getRole(Principal).
      return (Role)_provider.getClass().getMethod("getRole", Principal.class).invoke(_provider, principal);
    }
    catch (Exception e)
    {
      // Any failure, including a missing provider name, becomes EXC_UNEXPECTED_ERROR.
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
  }
}
