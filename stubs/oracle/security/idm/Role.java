package oracle.security.idm;

import java.security.Principal;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;

/**
 * Stand-in for the identity store's Role (part of a sign-in service that can't be had here): a
 * group of jazn-data.xml.
 */
public class Role extends Identity
{
  Role(JaznData data, JaznData.Entry entry)
  {
    super(data, entry);
  }

  public String getName() throws IMException
  {
    return _entry.name;
  }

  public Principal getPrincipal()
  {
    return new JpsPrincipal(_entry.name, JpsPrincipalType.JPS_ENTERPRISE_ROLE, _entry.get("displayname"), null);
  }

  public RoleProfile getRoleProfile() throws IMException
  {
    return new RoleProfile(_data, _entry);
  }
}
