package oracle.security.jps;

/**
 * Stand-in for the security platform's JpsContextFactory (a sign-in service that can't be had
 * here): hands out the one default context.
 */
public class JpsContextFactory
{
  private static final JpsContextFactory FACTORY = new JpsContextFactory();
  private final JpsContext _default = new JpsContext("default");

  public static JpsContextFactory getContextFactory() throws JpsException
  {
    return FACTORY;
  }

  public JpsContext getContext() throws JpsException
  {
    return _default;
  }
}
