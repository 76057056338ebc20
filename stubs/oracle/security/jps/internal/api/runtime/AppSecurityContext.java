package oracle.security.jps.internal.api.runtime;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the security platform's AppSecurityContext (a sign-in service that can't be had
 * here): the id of the application whose policy applies, process-wide; until one is set, the
 * first application of META-INF/jazn-data.xml.
 */
public class AppSecurityContext
{
  private static volatile String _applicationId;

  public static String getApplicationID()
  {
    String id = _applicationId;
    return id != null ? id : JaznData.get().defaultApplication();
  }

  public static void setApplicationID(String applicationId)
  {
    _applicationId = applicationId;
  }
}
