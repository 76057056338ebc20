package oracle.adf.share.security.policystore;

import java.security.BasicPermission;

/**
 * The permission to grant or revoke permissions in an application's policy; its name is the
 * application id and its actions "grant" or "revoke".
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

  @Override
  public boolean implies(java.security.Permission p)
  {
    return super.implies(p) && (_actions.equals(p.getActions()) || "*".equals(_actions));
  }
}
