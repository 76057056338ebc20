package oracle.adf.share.security.policystore;

import java.security.BasicPermission;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The permission to grant or revoke permissions in an application's policy; its name is the
 * application id and its actions "grant", "revoke" or both, comma-separated.
 */
public class PolicySupportPermission extends BasicPermission
{
  private final String _actions;

  public PolicySupportPermission(String name, String actions)
  {
    super(name);
    _actions = actions;
  }

  @Override
  public String getActions()
  {
    return _actions;
  }

  /**
   * The name is implied as for BasicPermission, and each of the other's comma-separated actions
   * is one of these, or these are "*".
   */
  @Override
  public boolean implies(java.security.Permission p)
  {
    // Example: actions "grant, revoke" imply "revoke" and "grant,revoke", but "grant" does not
    // imply "grant,revoke". BasicPermission fails any other permission class.
    return super.implies(p) && ("*".equals(_actions) || actions(_actions).containsAll(actions(p.getActions())));
  }

  private static Set<String> actions(String actions)
  {
    // Trims around the commas, so "grant, revoke" splits to grant and revoke.
    return Arrays.stream(actions.split(",")).map(String::trim).collect(Collectors.toSet());
  }
}
