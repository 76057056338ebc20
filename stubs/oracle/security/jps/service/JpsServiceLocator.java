package oracle.security.jps.service;

/**
 * Stand-in for the security platform's JpsServiceLocator (a sign-in service that can't be had
 * here).
 */
public class JpsServiceLocator
{
  private static final ServiceLocator LOCATOR = new ServiceLocator();

  public static ServiceLocator getServiceLocator()
  {
    return LOCATOR;
  }
}
