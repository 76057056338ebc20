package oracle.security.idm;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's RoleProfile (part of a sign-in service that can't be had
 * here).
 */
public class RoleProfile
{
  private final JaznData _data;
  private final JaznData.Entry _entry;

  RoleProfile(JaznData data, JaznData.Entry entry)
  {
    _data = data;
    _entry = entry;
  }

  public String getName()        { return _entry.name; }
  public String getDisplayName() { return _entry.get("displayname"); }
  public String getGUID()        { return IdentityStore.guid(_entry); }

  /**
   * The role's members that match the filter (all for null): users, and roles that are members.
   */
  public SearchResponse getGrantees(SearchFilter filter, boolean direct) throws IMException
  {
    List<Identity> found = new ArrayList<Identity>();
    synchronized (_data)
    {
      for (String[] m : _entry.members)
      {
        JaznData.Entry user = _data.users.get(m[1]);
        JaznData.Entry group = _data.groups.get(m[1]);
        if (user != null && (filter == null || filter.matches(user)))
          found.add(new User(_data, user));
        else if (group != null && filter == null)
          found.add(new Role(_data, group));
      }
    }
    return new SearchResponse(found);
  }
}
