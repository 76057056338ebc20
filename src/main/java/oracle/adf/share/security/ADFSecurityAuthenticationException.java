/*
 * Unchecked exception for failed logins or logouts, carrying a plain message or one looked up in a
 * bundle.
 */
package oracle.adf.share.security;

import java.util.ResourceBundle;

/**
 * A failed login or logout.
 */
public class ADFSecurityAuthenticationException extends ADFSecurityRuntimeException
{
  public ADFSecurityAuthenticationException(String message)
  {
    super(message);
  }

  public ADFSecurityAuthenticationException(Throwable cause, String key, ResourceBundle bundle)
  {
    super(cause, key, bundle);
  }
}
