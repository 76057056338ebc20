package oracle.igf.ids;

/**
 * Stand-in for the identity directory's EntityNotFoundException (part of a sign-in service that
 * can't be had here).
 */
public class EntityNotFoundException extends IDSException
{
  public EntityNotFoundException(String message)
  {
    super(message);
  }
}
