package oracle.security.jps.service.policystore.info;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;

/**
 * Stand-in for the security platform's AppRoleEntry (a sign-in service that can't be had
 * here): an application role of jazn-data.xml with its members.
 */
public class AppRoleEntry implements PrincipalEntry
{
  private final JaznData.Entry _role;

  public AppRoleEntry(JaznData.Entry role)
  {
    _role = role;
  }

  public String getName()         { return _role.name; }
  public String getDisplayName()  { return _role.get("displayname"); }
  public String getDescription()  { return _role.get("description"); }
  public String getRoleCategory() { return _role.get("category"); }

  /** The value of a search property. */
  public String get(AppRoleSearchQuery.SEARCH_PROPERTY property)
  {
    switch (property)
    {
      case DESCRIPTION: return getDescription();
      case DISPLAY_NAME: return getDisplayName();
      case ROLE_CATEGORY: return getRoleCategory();
      default: return getName();
    }
  }

  public Principal getPrincipal()
  {
    return new JpsApplicationRole(getName(), getDisplayName(), getDescription());
  }

  /** All direct members: users, groups and application roles. */
  public List<RoleMemberEntry> getMemberEntries()
  {
    List<RoleMemberEntry> members = new ArrayList<RoleMemberEntry>();
    for (String[] m : _role.members)
      members.add(new RoleMemberEntry("app-role".equals(m[0]) ? new JpsApplicationRole(m[1], null, null)
        : new JpsPrincipal(m[1], "group".equals(m[0]) ? JpsPrincipalType.JPS_ENTERPRISE_ROLE
                                                      : JpsPrincipalType.JPS_USER, null, null)));
    return members;
  }

  /** The members that are application roles. */
  public List<RoleMemberEntry> getInheritedAppRoleMemberEntries()
  {
    List<RoleMemberEntry> members = new ArrayList<RoleMemberEntry>();
    for (RoleMemberEntry m : getMemberEntries())
      if (m.getPrincipal() instanceof JpsApplicationRole)
        members.add(m);
    return members;
  }
}
