package oracle.adf.share.security;

import java.security.Permission;
import java.security.Principal;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.adf.share.security.identitymanagement.UserProfile;

/**
 * The security state of an ADF context: its user, how it logged in, its roles and its
 * permissions, and the environment that configures the security services.
 */
public interface SecurityContext
{
  /**
   * The environment the security services read their settings from.
   */
  Hashtable getEnvironment();

  /**
   * Changes a setting of the environment that configures the security services.
   */
  void addToEnvironment(String name, Object value) throws NamingException;

  Object removeFromEnvironment(String name) throws NamingException;

  /**
   * The Subject of the logged-in user, or null when there is none.
   */
  Subject getSubject();

  Principal getUserPrincipal();

  String getUserName();

  UserProfile getUserProfile();

  boolean isAuthenticated();

  boolean isAnyoneEnabled();

  /**
   * Whether the user holds the named role.
   */
  boolean isUserInRole(String roleName);

  /**
   * Whether the user holds the permission.
   */
  boolean hasPermission(Permission permission);

  /**
   * A permission from its class name (permissionClass), target and privilege (the actions).
   */
  Permission createPermissionInstance(Hashtable values);

  /**
   * Whether the user logged in after the time (of System.nanoTime).
   */
  boolean isReAuthenticated(long timestamp);

  /**
   * Forgets what the context learned of the current login.
   */
  void detachFromLightweightSession();
}
