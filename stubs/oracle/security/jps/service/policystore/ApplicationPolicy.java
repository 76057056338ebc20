package oracle.security.jps.service.policystore;

import java.security.CodeSource;
import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.service.policystore.entitymanager.AppRoleManager;
import oracle.security.jps.service.policystore.entitymanager.GrantManager;
import oracle.security.jps.service.policystore.entitymanager.RoleCategoryManager;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;

/**
 * Stand-in for the security platform's ApplicationPolicy (a sign-in service that can't be had
 * here): the roles, role categories and grants of one application of jazn-data.xml. Grants and
 * revokes change the data in memory.
 */
public class ApplicationPolicy
{
  private final JaznData _data;
  private final JaznData.Application _app;

  ApplicationPolicy(JaznData data, JaznData.Application app)
  {
    _data = data;
    _app = app;
  }

  public List<AppRoleEntry> getAppRoles()
  {
    synchronized (_data)
    {
      List<AppRoleEntry> roles = new ArrayList<AppRoleEntry>();
      for (JaznData.Entry r : _app.roles.values())
        roles.add(new AppRoleEntry(r));
      return roles;
    }
  }

  public List<String[]> getGrants()
  {
    synchronized (_data)
    {
      return new ArrayList<String[]>(_app.grants);
    }
  }

  /** The role of that name, as a list of one, or an empty list. */
  public List<AppRoleEntry> searchAppRoles(String roleName) throws PolicyStoreException
  {
    return searchAppRoles(AppRoleSearchQuery.SEARCH_PROPERTY.NAME.name(), roleName, false);
  }

  /**
   * The roles whose property equals the value (ignoring case); with useWildcard, '*' in the
   * value stands for any text.
   */
  public List<AppRoleEntry> searchAppRoles(String property, String value, boolean useWildcard)
    throws PolicyStoreException
  {
    AppRoleSearchQuery.SEARCH_PROPERTY p = AppRoleSearchQuery.SEARCH_PROPERTY.valueOf(property);
    String regex = useWildcard ? ("\\Q" + value.toLowerCase() + "\\E").replace("*", "\\E.*\\Q")
                               : null;
    List<AppRoleEntry> found = new ArrayList<AppRoleEntry>();
    for (AppRoleEntry role : getAppRoles())
    {
      String actual = role.get(p);
      if (actual != null && (useWildcard ? actual.toLowerCase().matches(regex) : actual.equalsIgnoreCase(value)))
        found.add(role);
    }
    return found;
  }

  public AppRoleManager getAppRoleManager()
  {
    return new AppRoleManager(this);
  }

  public RoleCategoryManager getRoleCategoryManager()
  {
    return new RoleCategoryManager(_app);
  }

  public Object getEntityManager(Class<?> managerClass)
  {
    if (managerClass == GrantManager.class)
      return new GrantManager(this);
    if (managerClass == RoleCategoryManager.class)
      return getRoleCategoryManager();
    return getAppRoleManager();
  }

  /**
   * Grants each permission to each grantee (by name).
   */
  public void grant(Principal[] grantees, CodeSource codeSource, Permission[] permissions)
    throws PolicyStoreException
  {
    // This stub ignores the code source, so grants are keyed by grantee name alone; the platform's
    // store keeps the code source with the grantee.
    synchronized (_data)
    {
      for (Principal g : grantees)
        for (Permission p : permissions)
          _app.grants.add(entry(g, p));
    }
  }

  /**
   * @throws PolicyObjectNotFoundException when one of the grants does not exist
   */
  public void revoke(Principal[] grantees, CodeSource codeSource, Permission[] permissions)
    throws PolicyObjectNotFoundException, PolicyStoreException
  {
    synchronized (_data)
    {
      for (Principal g : grantees)
        for (Permission p : permissions)
        {
          String[] e = entry(g, p);
          if (!_app.grants.removeIf(x -> Arrays.equals(x, e)))
            throw new PolicyObjectNotFoundException("No grant of " + p + " to " + g.getName());
        }
    }
  }

  private static String[] entry(Principal grantee, Permission p)
  {
    return new String[] { grantee.getName(), p.getClass().getName(), p.getName(),
                          p.getActions() == null ? "" : p.getActions() };
  }
}
