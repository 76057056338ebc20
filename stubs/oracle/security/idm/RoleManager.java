package oracle.security.idm;

import java.security.Principal;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's RoleManager (part of a sign-in service that can't be had
 * here): creates and drops jazn-data.xml's groups and changes their members (in memory).
 */
public class RoleManager
{
  private final JaznData _data;

  RoleManager(JaznData data)
  {
    _data = data;
  }

  public Role createRole(String name) throws IMException
  {
    if (name == null || name.isEmpty())
      throw new IMException("No role name");
    synchronized (_data)
    {
      if (_data.groups.containsKey(name))
        throw new IMException("Role " + name + " exists");
      JaznData.Entry e = new JaznData.Entry(name);
      e.attributes.put("name", name);
      _data.groups.put(name, e);
      return new Role(_data, e);
    }
  }

  public void dropRole(Role role) throws IMException
  {
    synchronized (_data)
    {
      _data.groups.remove(role.getName());
    }
  }

  public void grantRole(Role role, Principal member) throws IMException
  {
    synchronized (_data)
    {
      if (!_data.users.containsKey(member.getName()) && !_data.groups.containsKey(member.getName()))
        throw new ObjectNotFoundException("No user or role " + member.getName());
      role._entry.members.add(new String[] { "", member.getName() });
    }
  }

  public void revokeRole(Role role, Principal member) throws IMException
  {
    synchronized (_data)
    {
      if (!role._entry.members.removeIf(m -> m[1].equals(member.getName())))
        throw new ObjectNotFoundException(member.getName() + " is not a member of " + role.getName());
    }
  }

  /**
   * These always return true in this stub, whereas the real role manager reports what its
   * configured identity store allows.
   */
  public boolean isCreateRoleSupported() { return true; }
  public boolean isModifyRoleSupported() { return true; }
  public boolean isDropRoleSupported()   { return true; }
}
