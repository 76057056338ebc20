package oracle.security.jps.util;

import java.security.AccessControlException;
import java.security.Permission;
import java.security.Principal;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.Subject;

import oracle.security.jps.internal.policystore.JavaPolicyProvider;
import oracle.security.jps.principals.JpsApplicationRole;

/**
 * Stand-in for the security platform's JpsAuth (a sign-in service that can't be had here):
 * permission checks of the current Subject against the application's grants.
 */
public class JpsAuth
{
  /**
   * @throws AccessControlException when no principal of the current Subject is granted the
   *         permission
   */
  public static void checkPermission(Permission permission)
  {
    Subject subject = SubjectUtil.getCurrentSubject();
    if (!JavaPolicyProvider.granted(subject.getPrincipals(), permission))
      throw new AccessControlException("access denied " + permission, permission);
  }

  /**
   * The application roles in the Subject (the stand-in serves one application at a time).
   */
  public static Set<JpsApplicationRole> getAllGrantedAppRoles(Subject subject, Set<String> applicationIds)
  {
    Set<JpsApplicationRole> roles = new LinkedHashSet<JpsApplicationRole>();
    for (Principal p : subject.getPrincipals())
      if (p instanceof JpsApplicationRole)
        roles.add((JpsApplicationRole)p);
    return roles;
  }
}
