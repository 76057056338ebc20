package oracle.mds.versioning;

/**
 * Stand-in for the metadata store's VersionContext (the product can't be had here): the
 * sandbox whose versions a session sees.
 */
public class VersionContext
{
  private final String _sandboxName;

  public VersionContext(String sandboxName)
  {
    _sandboxName = sandboxName;
  }

  public String getSandboxName()
  {
    return _sandboxName;
  }
}
