package oracle.mds.exception;

/**
 * Stand-in for the metadata store's ReadOnlyStoreException (the product can't be had here).
 */
public class ReadOnlyStoreException extends UnsupportedUpdateException
{
  public ReadOnlyStoreException(String message)
  {
    super(message);
  }
}
