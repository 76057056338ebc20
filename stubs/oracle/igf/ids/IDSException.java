package oracle.igf.ids;

/**
 * Stand-in for the identity directory's exceptions (part of a sign-in service that can't be had
 * here).
 */
public class IDSException extends Exception
{
  public IDSException(String message)
  {
    super(message);
  }
}
