package oracle.adf.share.platform;

/**
 * Tells which application server the application runs on.
 */
public class AdfServerPlatformUtil
{
  /**
   * Whether the application server's own classes are present.
   */
  public static boolean isWebLogic()
  {
    try
    {
      // Looked up by name so that this class needs no server classes at compile time.
      Class.forName("weblogic.server.ServerLifeCycle");
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }
}
