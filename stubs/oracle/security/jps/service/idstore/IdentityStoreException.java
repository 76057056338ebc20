package oracle.security.jps.service.idstore;

import oracle.security.jps.JpsException;

/**
 * Stand-in for the security platform's IdentityStoreException (a sign-in service that can't be
 * had here).
 */
public class IdentityStoreException extends JpsException
{
  public IdentityStoreException(String message)
  {
    super(message);
  }
}
