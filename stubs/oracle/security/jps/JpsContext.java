package oracle.security.jps;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.service.login.LoginService;
import oracle.security.jps.service.sso.SsoService;

/**
 * Stand-in for the security platform's JpsContext (a sign-in service that can't be had here):
 * the services of a context. The SSO service is there only when META-INF/jazn-data.xml has an
 * {@code <sso/>} element.
 */
public class JpsContext
{
  private final String _name;

  JpsContext(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * The service of that type, or null when the context has none.
   */
  public Object getServiceInstance(Class<?> serviceClass)
  {
    if (serviceClass == SsoService.class)
      return JaznData.get().sso ? new SsoService() : null;
    if (serviceClass == LoginService.class)
      return new LoginService(_name);
    return null;
  }
}
