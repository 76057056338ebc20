package oracle.adf.share.security.providers.jps;

import java.io.Serializable;
import java.util.List;

import oracle.adf.share.security.identitymanagement.ADFRole;

/**
 * The granted roles of a user as computed at a time, kept in the session scope with the key of
 * the role names they were computed from.
 */
public class AppRolesContainer implements Serializable
{
  private final List<ADFRole> _roles;
  /**
   * Hash of the role names used; a different key means the roles no longer match.
   */
  private final int _key;
  /**
   * Stamped at construction in System.nanoTime units, comparable with
   * SecurityContext.isReAuthenticated.
   */
  private final long _timestamp = System.nanoTime();

  public AppRolesContainer(List<ADFRole> roles, int key)
  {
    _roles = roles;
    _key = key;
  }

  public List<ADFRole> getAppRoles()
  {
    return _roles;
  }

  public int getKey()
  {
    return _key;
  }

  public long getTimestamp()
  {
    return _timestamp;
  }
}
