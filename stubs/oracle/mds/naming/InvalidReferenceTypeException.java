package oracle.mds.naming;

/**
 * Stand-in for the metadata store's InvalidReferenceTypeException (the product can't be had
 * here): a reference of the wrong kind for the call.
 */
public class InvalidReferenceTypeException extends ReferenceException
{
  public InvalidReferenceTypeException(String message)
  {
    super(message);
  }
}
