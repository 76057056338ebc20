package oracle.mds.exception;

/**
 * Stand-in for the metadata store's UnsupportedUpdateException (the product can't be had here).
 */
public class UnsupportedUpdateException extends MDSException
{
  public UnsupportedUpdateException(String message)
  {
    super(message);
  }
}
