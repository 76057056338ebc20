package oracle.security.jps.service.policystore.info;

/**
 * Stand-in for the security platform's PermissionEntry (a sign-in service that can't be had
 * here): a granted permission's class, target and actions.
 */
public class PermissionEntry
{
  private final String[] _grant;

  public PermissionEntry(String[] grant)
  {
    _grant = grant;
  }

  public String getClassName()  { return _grant[1]; }
  public String getTargetName() { return _grant[2]; }
  public String getActions()    { return _grant[3]; }
}
