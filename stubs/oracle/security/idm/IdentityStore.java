package oracle.security.idm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store (part of a sign-in service that can't be had here): the
 * users and groups (roles) of META-INF/jazn-data.xml. A property P is the entry's attribute
 * P in lower case without underscores, but for those that the identity directory names
 * otherwise (USER_ID is uid, BUSINESS_EMAIL mail); USER_NAME, ROLE_NAME and NAME are its name.
 */
public class IdentityStore
{
  private static final Map<String, String> ATTRIBUTES =
    Map.of("username", "name", "rolename", "name", "userid", "uid", "businessemail", "mail");

  private final JaznData _data;

  public IdentityStore(JaznData data)
  {
    _data = data;
  }

  static String key(String property)
  {
    String k = property.toLowerCase().replace("_", "");
    return ATTRIBUTES.getOrDefault(k, k);
  }

  static String attribute(JaznData.Entry entry, String property)
  {
    return "name".equals(key(property)) ? entry.name : entry.get(key(property));
  }

  /** A GUID that stays the same for the entry's name. */
  static String guid(JaznData.Entry entry)
  {
    return UUID.nameUUIDFromBytes(entry.name.getBytes(StandardCharsets.UTF_8)).toString();
  }

  public UserManager getUserManager()
  {
    return new UserManager(_data);
  }

  public RoleManager getRoleManager()
  {
    return new RoleManager(_data);
  }

  public User searchUser(String name) throws IMException
  {
    synchronized (_data)
    {
      JaznData.Entry e = _data.users.get(name);
      if (e == null)
        throw new ObjectNotFoundException("No user " + name);
      return new User(_data, e);
    }
  }

  /** A filter on the property; the operator is that of equality (1). */
  public SimpleSearchFilter getSimpleSearchFilter(String property, int op, Object value)
  {
    // The operator is ignored in this stub, so every filter tests equality with % as wildcard,
    // unlike the real store, which applies the operator given.
    return new SimpleSearchFilter(property, value);
  }

  public ComplexSearchFilter getComplexSearchFilter(SearchFilter[] filters, int op)
  {
    return new ComplexSearchFilter(filters, op);
  }

  public SearchResponse searchUsers(SearchParameters params) throws IMException
  {
    return search(new SearchParameters(params._filter, SearchParameters.SEARCH_USERS_ONLY));
  }

  public SearchResponse searchUsers(SearchParameters params, Set<String> properties) throws IMException
  {
    return searchUsers(params);
  }

  /** The users, or with type 1 the roles, that match the filter. */
  public SearchResponse search(SearchParameters params) throws IMException
  {
    List<Identity> found = new ArrayList<Identity>();
    synchronized (_data)
    {
      boolean roles = params._type == SearchParameters.SEARCH_ROLES_ONLY;
      for (JaznData.Entry e : (roles ? _data.groups : _data.users).values())
        if (params._filter == null || params._filter.matches(e))
          found.add(roles ? new Role(_data, e) : new User(_data, e));
    }
    return new SearchResponse(found);
  }
}
