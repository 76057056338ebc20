package oracle.security.jps.service.policystore;

import oracle.security.jps.JpsException;

/**
 * Stand-in for the security platform's PolicyStoreException (a sign-in service that can't be
 * had here).
 */
public class PolicyStoreException extends JpsException
{
  public PolicyStoreException(String message)
  {
    super(message);
  }
}
