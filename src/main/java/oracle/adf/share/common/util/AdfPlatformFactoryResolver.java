package oracle.adf.share.common.util;

/**
 * Finds the support of the server platform the application runs on.
 */
public class AdfPlatformFactoryResolver
{
  public static AdfServerPlatformSupport getAdfServerPlatformSupport()
  {
    // A new support object on each call.
    return new AdfServerPlatformSupport();
  }

  /**
   * What the platform tells of itself: where its common components are installed (the system
   * property common.components.home).
   */
  public static class AdfServerPlatformSupport
  {
    public String getCommonComponentsHome()
    {
      // An empty string, not null, when the property is unset.
      return System.getProperty("common.components.home", "");
    }
  }
}
