/*
 * Supplies a stored user name and password to JAAS login modules; set both before login, since
 * handle reads whatever the fields hold at that moment.
 */
package oracle.adf.share.security.authentication;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login module's name and password callbacks with the given user name and password.
 */
public class AuthenticationCallbackHandler implements CallbackHandler
{
  private String _username;
  private String _password;

  public void setUsername(String username)
  {
    _username = username;
  }

  public void setPassword(String password)
  {
    _password = password;
  }

  public void handle(Callback[] callbacks) throws UnsupportedCallbackException
  {
    for (Callback cb : callbacks)
    {
      if (cb instanceof NameCallback)
        ((NameCallback)cb).setName(_username);
      else if (cb instanceof PasswordCallback)
        ((PasswordCallback)cb).setPassword(_password == null ? null : _password.toCharArray());
      else
        throw new UnsupportedCallbackException(cb);
    }
  }
}
