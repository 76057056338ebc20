package oracle.security.idm;

/**
 * Stand-in for the identity store's ObjectNotFoundException (part of a sign-in service that
 * can't be had here).
 */
public class ObjectNotFoundException extends IMException
{
  public ObjectNotFoundException(String message)
  {
    super(message);
  }
}
