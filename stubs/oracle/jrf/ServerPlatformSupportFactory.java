package oracle.jrf;

/**
 * Stand-in for the server platform support factory (the platform can't be had here).
 */
public class ServerPlatformSupportFactory
{
  public static ServerPlatformSupport getInstance()
  {
    return new ServerPlatformSupport();
  }
}
