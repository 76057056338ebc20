/*
 * Provides a base AuthenticationService in which the login, logout, setLoginConfig and
 * setLoginConfigProvider methods throw an ADFSecurityRuntimeException carrying the
 * unsupported-operation message, so subclasses override only what they support. getSubject reads
 * the subject from the current ADFContext's security context, hasSsoSupport reports false, and
 * internalLogout does nothing.
 */
package oracle.adf.share.security.authentication;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.AuthenticationService;

public abstract class AbstractAuthenticationService
    implements AuthenticationService
{

  /**
   * Each unsupported operation builds its exception from the same message key, so callers see one
   * error text whatever entry point they used.
   */
  public void login(String successUrl, String cancelUrl, Map<String, ?> props)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public void login(String username, String password)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public void login(CallbackHandler callbackHandler)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  @Override
  public void logout(String targetUrl, Map<String, ?> props)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public void logout()
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public Subject getSubject()
  {
    // Holds no subject of its own; the result follows the current ADFContext's security context at
    // the moment of the call.
    return ADFContext.getCurrent().getSecurityContext().getSubject();
  }

  public void setLoginConfig(String loginConfig)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public void setLoginConfigProvider(String loginConfigProvider)
  {
    throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_UNSUPPORTED_AUTHENTICATION_OPERATION"));
  }

  public boolean hasSsoSupport()
  {
    // Single sign-on is reported as unavailable unless a subclass overrides this.
    return false;
  }

  /**
   * Empty by default, so a call performs no logout work unless a subclass supplies some.
   */
  public void internalLogout(HttpServletRequest httpRequest, HttpServletResponse httpResponse, Map<String, ?> props)
  {

  }

}
