package oracle.mds.persistence;

/**
 * Stand-in for the metadata store's MDSIOException (the product can't be had here).
 */
public class MDSIOException extends oracle.mds.exception.MDSException
{
  public MDSIOException(String message)
  {
    super(message);
  }
}
