package oracle.security.idm;

/**
 * Stand-in for the identity store's IMException (part of a sign-in service that can't be had
 * here).
 */
public class IMException extends Exception
{
  public IMException(String message)
  {
    super(message);
  }
}
