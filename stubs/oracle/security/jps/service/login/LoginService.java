package oracle.security.jps.service.login;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jps.internal.jaas.LoginConfigurationImpl;

/**
 * Stand-in for the security platform's LoginService (a sign-in service that can't be had
 * here): login contexts of the context's application entry.
 */
public class LoginService
{
  private final String _entry;

  public LoginService(String entry)
  {
    _entry = entry;
  }

  public LoginContext getLoginContext(Subject subject, CallbackHandler handler) throws LoginException
  {
    return new LoginContext(_entry, subject, handler, new LoginConfigurationImpl());
  }
}
