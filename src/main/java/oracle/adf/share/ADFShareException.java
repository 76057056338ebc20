package oracle.adf.share;

import java.util.ResourceBundle;

import oracle.adf.share.config.resources.Messages;

/**
 * An unchecked failure of the ADF share layer. A message that is a key of
 * oracle.adf.share.config.resources.Messages (see ResourceKey) is replaced by its text.
 */
public class ADFShareException extends RuntimeException
{
  public ADFShareException(String message)
  {
    super(text(message));
  }

  public ADFShareException(String message, Throwable cause)
  {
    super(text(message), cause);
  }

  private static String text(String message)
  {
    // The bundle is looked up on every construction. A null message, or one that is no key, is
    // kept as given.
    ResourceBundle bundle = ResourceBundle.getBundle(Messages.class.getName());
    return message != null && bundle.containsKey(message) ? bundle.getString(message) : message;
  }
}
