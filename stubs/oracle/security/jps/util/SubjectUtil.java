package oracle.security.jps.util;

import java.security.AccessController;
import java.security.Principal;

import javax.security.auth.Subject;

import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;

/**
 * Stand-in for the security platform's SubjectUtil (a sign-in service that can't be had here):
 * reads the platform's principals out of a Subject.
 */
public class SubjectUtil
{
  private static Principal find(Subject subject, JpsPrincipalType type, String name)
  {
    if (subject != null)
      for (Principal p : subject.getPrincipals())
        if (p instanceof JpsPrincipal && ((JpsPrincipal)p).getPrincipalType() == type
            && (name == null || name.equals(p.getName())))
          return p;
    return null;
  }

  /** A Subject of the anonymous user, holding the anonymous role. */
  public static Subject getAnonymousSubject()
  {
    Subject s = new Subject();
    s.getPrincipals().add(new JpsPrincipal(JpsPrincipal.ANONYMOUS_USER, JpsPrincipalType.JPS_USER, null, null));
    s.getPrincipals().add(new JpsPrincipal(JpsPrincipal.ANONYMOUS_ROLE, JpsPrincipalType.JPS_ANONYMOUS_ROLE, null, null));
    return s;
  }

  public static Principal getAnonymousUser(Subject subject)
  {
    return find(subject, JpsPrincipalType.JPS_USER, JpsPrincipal.ANONYMOUS_USER);
  }

  public static Principal getAnonymousRole(Subject subject)
  {
    return find(subject, JpsPrincipalType.JPS_ANONYMOUS_ROLE, null);
  }

  /** The user principal of an authenticated Subject, or null. */
  public static Principal getAuthenticatedUser(Subject subject)
  {
    return isUserInAuthenticatedRole(subject) ? find(subject, JpsPrincipalType.JPS_USER, null) : null;
  }

  public static boolean isUserInAuthenticatedRole(Subject subject)
  {
    return find(subject, JpsPrincipalType.JPS_AUTHENTICATED_ROLE, null) != null;
  }

  public static boolean isUserInAppRole(Subject subject, String roleName)
  {
    return find(subject, JpsPrincipalType.JPS_APPLICATION_ROLE, roleName) instanceof JpsApplicationRole;
  }

  /** The Subject the calling code runs as; for a request no one logged in to, the anonymous one. */
  public static Subject getCurrentSubject()
  {
    Subject subject = Subject.getSubject(AccessController.getContext());
    return subject != null ? subject : getAnonymousSubject();
  }
}
