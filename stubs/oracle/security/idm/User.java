package oracle.security.idm;

import java.security.Principal;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;

/**
 * Stand-in for the identity store's User (part of a sign-in service that can't be had here).
 */
public class User extends Identity
{
  User(JaznData data, JaznData.Entry entry)
  {
    super(data, entry);
  }

  public Principal getPrincipal()
  {
    return new JpsPrincipal(_entry.name, JpsPrincipalType.JPS_USER, _entry.get("displayname"), null);
  }

  public UserProfile getUserProfile()
  {
    return new UserProfile(_data, _entry);
  }
}
