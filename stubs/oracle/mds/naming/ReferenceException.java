package oracle.mds.naming;

/**
 * Stand-in for the metadata store's ReferenceException (the product can't be had here).
 */
public class ReferenceException extends oracle.mds.exception.MDSException
{
  public ReferenceException(String message)
  {
    super(message);
  }
}
