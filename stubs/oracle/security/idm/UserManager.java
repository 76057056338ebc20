package oracle.security.idm;

import java.util.Iterator;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's UserManager (part of a sign-in service that can't be had
 * here): adds users to and drops them from jazn-data.xml's users (in memory).
 */
public class UserManager
{
  private final JaznData _data;

  UserManager(JaznData data)
  {
    _data = data;
  }

  public User createUser(String name, char[] password, PropertySet properties) throws IMException
  {
    if (name == null || name.isEmpty())
      throw new IMException("No user name");
    synchronized (_data)
    {
      if (_data.users.containsKey(name))
        throw new IMException("User " + name + " exists");
      JaznData.Entry e = new JaznData.Entry(name);
      e.attributes.put("name", name);
      e.attributes.put("password", new String(password));
      for (Iterator it = properties.getAll(); it.hasNext(); )
      {
        Property p = (Property)it.next();
        if (!p.getValues().isEmpty())
          e.attributes.put(IdentityStore.key(p.getName()), String.valueOf(p.getValues().get(0)));
      }
      _data.users.put(name, e);
      return new User(_data, e);
    }
  }

  public void dropUser(User user) throws IMException
  {
    synchronized (_data)
    {
      if (_data.users.remove(user.getUniqueName()) == null)
        throw new ObjectNotFoundException("No user " + user.getUniqueName());
      for (JaznData.Entry g : _data.groups.values())
        g.members.removeIf(m -> m[1].equals(user.getUniqueName()));
    }
  }

  /**
   * These always return true in this stub, whereas the real user manager reports what its
   * configured identity store allows.
   */
  public boolean isCreateUserSupported() { return true; }
  public boolean isModifyUserSupported() { return true; }
  public boolean isDropUserSupported()   { return true; }
}
