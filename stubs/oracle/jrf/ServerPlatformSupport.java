package oracle.jrf;

/**
 * Stand-in for the server platform support (the platform can't be had here): a plain Java
 * process runs one application, whose deployment name the system property
 * oracle.jrf.deploymentName gives; with none, there is no application identifier.
 */
public class ServerPlatformSupport
{
  public ApplicationIdentifier getApplicationIdentifier()
  {
    String name = System.getProperty("oracle.jrf.deploymentName");
    return name == null ? null : new ApplicationIdentifier(name);
  }

  public static class ApplicationIdentifier
  {
    private final String _deploymentName;

    ApplicationIdentifier(String deploymentName)
    {
      _deploymentName = deploymentName;
    }

    public String getDeploymentName()
    {
      return _deploymentName;
    }
  }
}
