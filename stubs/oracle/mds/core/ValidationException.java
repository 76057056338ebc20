package oracle.mds.core;

/**
 * Stand-in for the metadata store's ValidationException (the product can't be had here).
 */
public class ValidationException extends oracle.mds.exception.MDSException
{
  public ValidationException(String message)
  {
    super(message);
  }
}
