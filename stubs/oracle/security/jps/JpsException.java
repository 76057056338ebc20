package oracle.security.jps;

/**
 * Stand-in for the security platform's JpsException (a sign-in service that can't be had here).
 */
public class JpsException extends Exception
{
  public JpsException(String message)
  {
    super(message);
  }
}
