package oracle.adf.share;

/**
 * An unchecked failure of the ADF share layer.
 */
public class ADFShareException extends RuntimeException
{
  public ADFShareException(String message)
  {
    super(message);
  }

  public ADFShareException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
