package oracle.igf.ids;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory's UserManager (part of a sign-in service that can't be
 * had here): the users of jazn-data.xml (changes in memory).
 */
public class UserManager
{
  private final JaznData _data;

  UserManager(JaznData data)
  {
    _data = data;
  }

  /** A user from its attributes; "name" names it. */
  public Principal createUser(List<Attribute> attributes, CreateOptions options) throws IDSException
  {
    JaznData.Entry e = IdentityDirectory.entry(attributes);
    synchronized (_data)
    {
      if (_data.users.containsKey(e.name))
        throw new IDSException("User " + e.name + " exists");
      // Puts the user only into the JaznData map held by this stub, whereas the library's
      // UserManager creates the user in the configured identity store.
      _data.users.put(e.name, e);
    }
    return new IDSPrincipal(e.name);
  }

  public User searchUser(String name, ReadOptions options) throws IDSException
  {
    synchronized (_data)
    {
      JaznData.Entry e = _data.users.get(name);
      if (e == null)
        throw new EntityNotFoundException("No user " + name);
      return new User(_data, e);
    }
  }

  public User getUser(Principal principal, ReadOptions options) throws IDSException
  {
    return searchUser(principal.getName(), options);
  }

  public void deleteUser(Principal principal, DeleteOptions options) throws IDSException
  {
    synchronized (_data)
    {
      if (_data.users.remove(principal.getName()) == null)
        throw new EntityNotFoundException("No user " + principal.getName());
      for (JaznData.Entry g : _data.groups.values())
        g.members.removeIf(m -> m[1].equals(principal.getName()));
    }
  }

  public ResultSet<User> searchUsers(SearchFilter filter, SearchOptions options) throws IDSException
  {
    List<User> found = new ArrayList<User>();
    synchronized (_data)
    {
      for (JaznData.Entry e : _data.users.values())
        if (filter.matches(new User(_data, e)))
          found.add(new User(_data, e));
    }
    return new ResultSet<User>(found, options);
  }

  public Capabilities getCapabilities()
  {
    // The capabilities here are fixed, whereas the library reports what the identity store allows.
    return new Capabilities();
  }
}
