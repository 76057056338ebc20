package oracle.igf.ids;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory's Group (part of a sign-in service that can't be had
 * here): a group of jazn-data.xml and its users.
 */
public class Group extends Entity
{
  Group(JaznData data, JaznData.Entry entry)
  {
    super(data, entry);
  }

  /** The users among the members that match the filter. */
  public ResultSet<User> getMembers(int level, SearchFilter filter, SearchOptions options) throws IDSException
  {
    List<User> found = new ArrayList<User>();
    synchronized (_data)
    {
      for (String[] m : _entry.members)
      {
        JaznData.Entry u = _data.users.get(m[1]);
        if (u != null && (filter == null || filter.matches(new User(_data, u))))
          found.add(new User(_data, u));
      }
    }
    return new ResultSet<User>(found, options);
  }

  public void addMember(User user, ModifyOptions options) throws IDSException
  {
    synchronized (_data)
    {
      _entry.members.add(new String[] { "", user.getName() });
    }
  }

  public void deleteMember(User user, ModifyOptions options) throws IDSException
  {
    synchronized (_data)
    {
      if (!_entry.members.removeIf(m -> m[1].equals(user.getName())))
        throw new EntityNotFoundException(user.getName() + " is not a member of " + getName());
    }
  }
}
