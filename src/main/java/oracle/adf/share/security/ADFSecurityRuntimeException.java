/*
 * Unchecked security exception whose message is given directly or looked up by key in
 * ADFSecurityMessages or a supplied bundle.
 */
package oracle.adf.share.security;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.adf.share.security.resource.ADFSecurityMessages;

/**
 * An unchecked security failure; keys are looked up in ADFSecurityMessages.
 */
public class ADFSecurityRuntimeException extends RuntimeException
{
  public ADFSecurityRuntimeException(String message)
  {
    super(message);
  }

  /**
   * ADFSecurityMessages.get falls back to the key itself, so an unknown key still yields a
   * message.
   */
  public ADFSecurityRuntimeException(String key, Throwable cause)
  {
    super(ADFSecurityMessages.get(key), cause);
  }

  public ADFSecurityRuntimeException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Unlike the key constructor above, an unknown key here makes bundle.getString throw
   * MissingResourceException; params fill the {0}-style placeholders.
   */
  public ADFSecurityRuntimeException(String key, ResourceBundle bundle, Object[] params)
  {
    super(MessageFormat.format(bundle.getString(key), params));
  }

  protected ADFSecurityRuntimeException(Throwable cause, String key, ResourceBundle bundle)
  {
    super(bundle.getString(key), cause);
  }
}
