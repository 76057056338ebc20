package oracle.security.jps.config;

import oracle.security.jps.JpsException;

/**
 * Stand-in for the security platform's JpsConfigurationFactory (a sign-in service that can't be
 * had here).
 */
public class JpsConfigurationFactory
{
  private static final JpsConfigurationFactory FACTORY = new JpsConfigurationFactory();
  private final JpsConfiguration _configuration = new JpsConfiguration();

  public static JpsConfigurationFactory getConfigurationFactory() throws JpsException
  {
    return FACTORY;
  }

  public JpsConfiguration getConfiguration() throws JpsException
  {
    return _configuration;
  }
}
