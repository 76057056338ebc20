package oracle.security.jps.util;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;

/**
 * Stand-in for the security platform's JpsServicesUtil (a sign-in service that can't be had
 * here): every application shares the default context.
 */
public class JpsServicesUtil
{
  public static JpsContext getAppJpsContext(String applicationName) throws JpsException
  {
    return JpsContextFactory.getContextFactory().getContext();
  }
}
