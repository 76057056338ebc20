package oracle.mds.core;

/**
 * Stand-in for the metadata store's ConcurrentMOChangeException (the product can't be had here).
 */
public class ConcurrentMOChangeException extends oracle.mds.exception.MDSException
{
  public ConcurrentMOChangeException(String message)
  {
    super(message);
  }
}
