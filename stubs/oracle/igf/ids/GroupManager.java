package oracle.igf.ids;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory's GroupManager (part of a sign-in service that can't be
 * had here): the groups of jazn-data.xml (changes in memory).
 */
public class GroupManager
{
  private final JaznData _data;

  GroupManager(JaznData data)
  {
    _data = data;
  }

  public Principal createGroup(List<Attribute> attributes, CreateOptions options) throws IDSException
  {
    JaznData.Entry e = IdentityDirectory.entry(attributes);
    synchronized (_data)
    {
      if (_data.groups.containsKey(e.name))
        throw new IDSException("Group " + e.name + " exists");
      // Puts the group only into the JaznData map held by this stub, whereas the library's
      // GroupManager creates the group in the configured identity store.
      _data.groups.put(e.name, e);
    }
    return new IDSPrincipal(e.name);
  }

  public Group searchGroup(String name, ReadOptions options) throws IDSException
  {
    return searchGroup("name", name, options);
  }

  /** The first group whose attribute has the value. */
  public Group searchGroup(String attribute, String value, ReadOptions options) throws IDSException
  {
    ResultSet<Group> rs = searchGroups(new SearchFilter(attribute, SearchFilter.Operator.EQUALS, value), null);
    if (!rs.hasMore())
      throw new EntityNotFoundException("No group with " + attribute + " " + value);
    return rs.getNext();
  }

  public Group getGroup(Principal principal, ReadOptions options) throws IDSException
  {
    return searchGroup(principal.getName(), options);
  }

  public void deleteGroup(String name, DeleteOptions options) throws IDSException
  {
    synchronized (_data)
    {
      if (_data.groups.remove(name) == null)
        throw new EntityNotFoundException("No group " + name);
    }
  }

  public ResultSet<Group> searchGroups(SearchFilter filter, SearchOptions options) throws IDSException
  {
    List<Group> found = new ArrayList<Group>();
    synchronized (_data)
    {
      for (JaznData.Entry e : _data.groups.values())
        if (filter.matches(new Group(_data, e)))
          found.add(new Group(_data, e));
    }
    return new ResultSet<Group>(found, options);
  }

  public Capabilities getCapabilities()
  {
    // The capabilities here are fixed, whereas the library reports what the identity store allows.
    return new Capabilities();
  }
}
