package oracle.security.jps.service.policystore;

/**
 * Stand-in for the security platform's PolicyObjectNotFoundException (a sign-in service that
 * can't be had here): no such grant or role.
 */
public class PolicyObjectNotFoundException extends PolicyStoreException
{
  public PolicyObjectNotFoundException(String message)
  {
    super(message);
  }
}
