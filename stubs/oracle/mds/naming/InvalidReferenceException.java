package oracle.mds.naming;

/**
 * Stand-in for the metadata store's InvalidReferenceException (the product can't be had here).
 */
public class InvalidReferenceException extends ReferenceException
{
  public InvalidReferenceException(String message)
  {
    super(message);
  }
}
