/*
 * Adapts the ADF identity-management SPI to a JPS identity store. The constructor runs initialize,
 * which loads the JPS configuration and takes the default identity store service and store from
 * JpsUtil. In XS mode it skips this, so _store stays null and the store-backed methods return
 * null, false, an empty result or nothing. Single users and roles are found by getIdmUser and
 * getIdmRole, which turn a name into a one-attribute search. List methods merge AttributeFilters
 * into one complex filter. The user and role managers are fetched lazily and cached, each
 * SearchResponse is closed in a finally block, and store identities are copied into ADF User, Role
 * and UserProfile objects.
 */
package oracle.adf.share.security.providers.jps;

import java.lang.reflect.Field;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.identitymanagement.AttributeFilter;
import oracle.adf.share.security.identitymanagement.User;
import oracle.adf.share.security.identitymanagement.UserProfile;
import oracle.adf.share.security.identitymanagement.spi.IdentityManagement;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.security.idm.ComplexSearchFilter;
import oracle.security.idm.IMException;
import oracle.security.idm.Identity;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.ModProperty;
import oracle.security.idm.ObjectNotFoundException;
import oracle.security.idm.Property;
import oracle.security.idm.PropertySet;
import oracle.security.idm.Role;
import oracle.security.idm.RoleManager;
import oracle.security.idm.RoleProfile;
import oracle.security.idm.SearchParameters;
import oracle.security.idm.SearchResponse;
import oracle.security.idm.SimpleSearchFilter;
import oracle.security.idm.UserManager;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.jps.service.idstore.IdentityStoreType;

/**
 * IdentityManagement that is implemented with Oracle Platform Security Services.
 * It gets Identity Store, User Manager, Role Manager from JPS.
 * 
 * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement
 */
public class JpsIdentityManagementProvider implements IdentityManagement
{
  /**
   * Shared logger. Several methods check isFinest() before printing stack traces or dumping
   * profiles, so those details appear only at FINEST.
   */
  private static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();
  /**
   * Holds the JPS configuration state that initialize checks. It also supplies the anonymous user
   * and role, which the anonymous getters return even when no store was obtained.
   */
  private JpsServices _jpsServices = new JpsServices();
  /**
   * Stays null when initialize returns early in XS mode. Every store-backed method checks it first
   * and then returns null, false or nothing.
   */
  private IdentityStore _store                = null;
  /**
   * Its store type picks the search form: XML stores are searched without a property-name list,
   * other stores with the set from getPropertyNames.
   */
  private IdentityStoreService _idStoreService = null;

  // Only initialized when needed
  private UserManager _um = null;
  /**
   * Neither manager is fetched while _store is null, because both getters test the store before
   * calling it.
   */
  private RoleManager _rm = null;

  /**
   * ADF-side wildcard. getIDStorePattern replaces every occurrence with the store's own wildcard,
   * and the list methods use a filter made of this value alone when the caller passes no filters.
   */
  public static String WILD_CARD = "*";

  private static final String CLASS_NAME = JpsIdentityManagementProvider.class.getName();

  public JpsIdentityManagementProvider()
  {
    // Because initialize runs here, failing to reach JPS makes construction throw
    // ADFSecurityRuntimeException.
    initialize();
  }
  
  public void initialize()
  {
    final String METHOD_NAME = "initialize";

    // Returning here leaves both _store and _idStoreService null for the object's whole life,
    // unless initialize is called again.
    if (ADFSecurityUtil.isXSMode())
      return;

    // The JPS configuration is loaded only when JpsServices reports it is not yet initialized, so
    // calling initialize again does not reload it.
    if (!_jpsServices.isInitialized())
      _jpsServices.initJpsConfig();

    try
    {
      JpsContextFactory ctxFactory = JpsContextFactory.getContextFactory();
      // The returned context is not kept. If obtaining it throws, the exception is wrapped below
      // in the same way as a store lookup failure.
      ctxFactory.getContext();
    
      _idStoreService = JpsUtil.getDefaultIdentityStoreService();
      _store = JpsUtil.getDefaultIdentityStore(_idStoreService);
    }
    catch (Exception e)
    {
      if (_adfSecLogger.isFinest())
        e.printStackTrace();
      // Any failure while resolving the service or the store is rethrown as EXC_UNEXPECTED_ERROR,
      // with the cause attached. The stack trace is printed only at FINEST.
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
  }

  UserManager getIdmUserManager()
  {
    final String METHOD_NAME = "getIdmUserManager";

    // The manager is fetched once and cached. If getUserManager throws, the error is printed, _um
    // stays null, and the next call tries again.
    if (_store != null && _um == null)
    {
      try
      {
        _um = _store.getUserManager();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return _um;
  }

  RoleManager getIdmRoleManager()
  {
    final String METHOD_NAME = "getIdmRoleManager";

    // Same lazy fetch and retry-on-failure rule as getIdmUserManager, for the role manager.
    if (_store != null && _rm == null)
    {
      try
      {
        _rm = _store.getRoleManager();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return _rm;
  }
  
  /*==================================================================
   =                       User APIs implementation                  =
   ===================================================================*/
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#createUser
   * 
   * @return new <CODE>User</CODE>.
   */
  public User createUser()
  {
    final String METHOD_NAME = "createUser";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    // Returns a fresh, empty User and does not touch the store. addUser is the method that
    // persists one.
    return new User();
  } 
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#addUser
   *
   * @return <CODE>Principal</CODE> of the new added user
   */
  public Principal addUser(User user, Credential credential)
  {
    final String METHOD_NAME = "addUser";
    
    // user must be non-null: its username is read for this log line before the store is checked.
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + user.getUsername());
 
	if (_store == null)    
		return null;
	
	Principal p = null;
	try
	{
	  Object data = credential.get(Credential.PASSWORD_ATTRIBUTE);
      // The password attribute may be held as a String or as a char[]; a String is converted. A
      // value of any other type fails the cast and ends in EXC_FAILED_ADD_USER.
      char[] password = (data instanceof String) ? ((String)data).toCharArray() : (char[])data;
      PropertySet ps = new PropertySet();
      // The new entry's property set carries only USER_NAME. The password is passed separately to
      // createUser.
      ps.put(new Property("USER_NAME", user.getUsername()));
      getIdmUserManager().createUser(user.getUsername(), password, ps);
      
      // The created user is looked up again by name to obtain its principal. If that search finds
      // nothing, the method returns null even though the create succeeded.
      oracle.security.idm.User _user = _store.searchUser(user.getUsername());
      p = (_user != null) ? _user.getPrincipal() : null;
      
      if (_adfSecLogger.isFinest() && p != null) 
          _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME 
          		+ " created User: " + p.getName());
	}
	catch (Exception e)
	{
		// Every failure, including a bad password type or a failed re-read, becomes
		// EXC_FAILED_ADD_USER carrying the username. The original exception is not attached.
		throw new ADFSecurityRuntimeException("EXC_FAILED_ADD_USER", ADFSecurityMessages.getBundle(),
		new Object[]
		    { user.getUsername() });	 
	}
	
	return p;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUser
   * 
   * @param principal The user's principal.
   * @return The user Object mapped by the Principal.
   */
  public User getUser(Principal principal)
  { 
    final String METHOD_NAME = "getUser";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + ", " + METHOD_NAME);

    if (principal == null)
    {
      return null;
    }
    
    // The User is built from the principal's name alone, with no store lookup, so a name that is
    // not in the store still yields a non-null User.
    String name = principal.getName();
    return new User(name);
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#modifyUser
   * 
   * @param principal The user's principal.
   * @param user The user object.
   */
  public void modifyUser(Principal principal, User user)
  {
    final String METHOD_NAME = "modifyUser";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + ", " + METHOD_NAME);
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#deleteUser
   * 
   * @param principal    The user's principal.
   */
  public void deleteUser(Principal principal)
  { 
    // A missing store or principal is a silent no-op. Likewise, if getIdmUser finds no match,
    // nothing is dropped and no error is raised.
    if (_store == null || principal == null)
      return;
    final String METHOD_NAME = "deleteUser";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " userName: " + principal.getName());
    
    oracle.security.idm.User user = getIdmUser(principal.getName());
    
	if (user != null)
	{
		try
		{
			getIdmUserManager().dropUser(user);
		}
		catch (Exception e)
		{
			// Only the drop itself can raise this error. Lookup failures have already turned into
			// a null user inside getIdmUser.
			throw new ADFSecurityRuntimeException("EXC_FAILED_DROP_USER", ADFSecurityMessages.getBundle(),
			new Object[]
			    { principal.getName() });	 
		}
	}
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUserPrincipal
   * 
   * @param username    The user's name.
   * @return The user's principal.
   */
  public Principal getUserPrincipal(String username)
  {
    // A null username returns null here, before it can reach getIDStorePattern.
    if (_store == null || username == null)
      return null;
    
    final String METHOD_NAME = "getUserPrincipal";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " username" + username);
    
    // The lookup is a pattern search, so "*" in the name acts as a wildcard. For example, "jo*"
    // returns the principal of the first matching entry the store yields.
    oracle.security.idm.User user = getIdmUser(username);
    Principal p = null;
    
	if (user != null)
	{
	  try
	  {
	    p = user.getPrincipal();
      }
	  catch (Exception e)
      {
        // Failing to read the principal leaves p null. The failure is logged only at FINEST, and
        // not at all for the anonymous user name.
        if (!username.equals(_jpsServices.getAnonymousUserName())
            && _adfSecLogger.isFinest())
        {
          _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
              ADFSecurityMessages.get("WARN_NO_USERS_PATTERN"), new String[]
              { username }, e);
        }
	  }
	}
    return p;
  }
  
  /**
   * Returns the first store user whose USER_NAME matches the pattern built from username. It
   * returns null when there is no store, no match, or any failure; a null username is rejected by
   * getIDStorePattern and that exception is caught by the outer catch.
   */
  oracle.security.idm.User getIdmUser(String username)
  {    
    if (_store == null)
      return null;
    
    try
    {
      SimpleSearchFilter sf = _store.getSimpleSearchFilter("USER_NAME", 1, null);
      sf.setValue(getIDStorePattern(username, sf.getWildCardChar()));
  
      SearchParameters params = new SearchParameters();
      params.setFilter(sf);
  
      SearchResponse resp = null;
      try
      {
        // XML stores are searched without a property list. Other stores are asked for every name
        // from getPropertyNames so that profile values are returned with each user.
        if (_idStoreService.getIdStoreType() == IdentityStoreType.XML)
          resp = _store.searchUsers(params);
        else
          resp = _store.searchUsers(params, this.getPropertyNames());
        if (!resp.hasNext())
          return null;

        Identity idy = resp.next();
        _adfSecLogger.log(Level.FINEST, "\t-- name: " + idy.getUniqueName());
        // The profile is dumped only when FINEST is on; dumpUserProfile returns immediately
        // otherwise.
        dumpUserProfile(((oracle.security.idm.User)idy).getUserProfile());
        return (oracle.security.idm.User)idy;

      }
      catch (Exception ee)
      {
        // Errors raised by the search itself fall through to the final return null.
        if (_adfSecLogger.isFinest())
          ee.printStackTrace();
      }
      finally
      {
        // Runs on every exit path, including both early returns inside the try, so each response
        // is closed.
        closeSearchResponse(resp);
      }
    }
    catch (Exception e)
    {
      // Catches failures from building the filter, including the runtime exception
      // getIDStorePattern throws for a null username.
      e.printStackTrace();
    }

    return null;
  }
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isAddUserSupported
   * 
   * @return boolean
   */
  public boolean isAddUserSupported()
  {
    final String METHOD_NAME = "isAddUserSupported";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    
    if (_store == null)
      return false;

    // Each support flag is taken directly from the identity store's user manager.
    return getIdmUserManager().isCreateUserSupported();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isModifyUserSupported
   * 
   * @return boolean
   */
  public boolean isModifyUserSupported()
  {
    final String METHOD_NAME = "isModifyUserSupported";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)
      return false;

    return getIdmUserManager().isModifyUserSupported();
  }
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isDeleteUserSupported
   * 
   * @return boolean
   */
  public boolean isDeleteUserSupported()
  { 
    final String METHOD_NAME = "isDeleteUserSupported";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)
      return false;

    return getIdmUserManager().isDropUserSupported();
  }
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUserList
   * 
   * @return ArrayList of User objects.
   */
  public ArrayList getUserList(int sizeLimit, AttributeFilter[] filters)
  {
    final String METHOD_NAME = "getUserList";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    
    if (_store == null)
      return null;

    ArrayList userList = new ArrayList();
    // getIdmUserList returns null only when there is no store, which was ruled out above, so users
    // is never null here.
    ArrayList users = getIdmUserList(sizeLimit, filters);

    for (int i = 0; i < users.size(); i++)
    {
      try
      {
        oracle.security.idm.User user = (oracle.security.idm.User)users.get(i);
        // Each identity becomes an ADF User holding only its unique name. An entry that fails
        // conversion is printed and skipped rather than ending the loop.
        userList.add(new User(user.getUniqueName()));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return userList;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUserProfileList
   * 
   * @return ArrayList of UserProfile objects.
   */
  public ArrayList getUserProfileList(int sizeLimit, AttributeFilter[] filters)
  {
    final String METHOD_NAME = "getUserProfileList";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
 
	if (_store == null)
	  return null;

	ArrayList users = getIdmUserList(sizeLimit, filters);
	ArrayList profiles = new ArrayList();
	    
    for (int i = 0; i < users.size(); i++)
    {
      try
      {
        oracle.security.idm.User user = (oracle.security.idm.User)users.get(i);
        UserProfile userProfile = new UserProfile();
        // Each profile's properties are flattened by userProfilePropertiesToHashMap, so every
        // UserProfile also gets the tenant keys that method seeds.
        userProfile.setProperties(userProfilePropertiesToHashMap(user.getUserProfile()));
        profiles.add(userProfile);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }    
    }
    return profiles;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUserProfilePropertyVal
   * 
   * @return Object
   */
  public Object getUserProfilePropertyVal(String name, String propName)
  {
    final String METHOD_NAME = "getUserProfilePropertyVal";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)
      return null;

    // Same pattern-based lookup as getUserPrincipal. An unknown name gives null.
    oracle.security.idm.User user = getIdmUser(name);

    if (user != null)
    {
      try
      {
        oracle.security.idm.UserProfile userProfile = user.getUserProfile();
        Object val =  userProfile.getPropertyVal(propName);
        // The property name is matched without regard to case only for this GUID check. A
        // non-null, non-String GUID value is replaced by the profile's getGUID() result; the same
        // rule appears in convertGuidProp.
        if (propName.equalsIgnoreCase("GUID"))
        {
          if (val != null && !(val instanceof String))
            val = userProfile.getGUID();
        }
        return val;
      }
      catch (Exception e)
      {
        // Read failures are printed and the method returns null, which looks the same as an absent
        // property.
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#saveUserProfile
   * 
   * @param userName The user's name.
   * @param values The profile properties to save.
   */
  public void saveUserProfile(String userName, HashMap values)
  {
    final String METHOD_NAME = "saveUserProfile";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " userName: " + userName);

    if (_store == null)
      return;

    // If the user is not found, nothing is saved and no error is raised.
    oracle.security.idm.User user = getIdmUser(userName);

    if (user != null)
    {
      try
      {
        oracle.security.idm.UserProfile userProfile = user.getUserProfile();
        // Each key is applied as its own modification; an error stops the remaining keys and is
        // thrown, and earlier ones stay applied.
        Iterator iter = values.keySet().iterator();

        while (iter.hasNext())
        {
          String propName = (String)iter.next();
          Object value = values.get(propName);
          // The existing value picks the operation: present and new gives REPLACE, absent and new
          // gives ADD, present and null gives REMOVE. When both are null, nothing changes for that
          // key.
          Object orgValue = userProfile.getProperty(propName);
          
          ModProperty mprop = null;
          if (orgValue != null && value != null)
            mprop = new ModProperty(propName, value, ModProperty.REPLACE);

          if (orgValue == null && value != null)
            mprop = new ModProperty(propName, value, ModProperty.ADD);

          if (orgValue != null && value == null)
            mprop = new ModProperty(propName, value, ModProperty.REMOVE);

          if (mprop != null)
            userProfile.setProperty(mprop);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Unlike the read methods, a failure here is rethrown as EXC_UNEXPECTED_ERROR after being
        // printed.
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
      }
    }
  }

  /**
   * Returns the raw store identities matching all filters; with null filters it matches every
   * USER_NAME. Returns null only when there is no store. On a search error it returns whatever was
   * gathered up to that point, possibly an empty list.
   */
  private ArrayList getIdmUserList(int sizeLimit, AttributeFilter[] filters)
  {
    final String METHOD_NAME = "getIdmUserList";
    
    if (_store == null)
      return null;
 
    Set users = null;
    ArrayList userList = new ArrayList();
 
    if (filters == null)
    {
      AttributeFilter filter = new AttributeFilter("USER_NAME");
      filter.setValue(WILD_CARD);
      filters = new AttributeFilter[]
      {
        filter
      };
    }

    // Any filter without its own attribute name is applied to USER_NAME.
    ComplexSearchFilter csf = getComplexSearchFilter(_store, filters, "USER_NAME");

    SearchParameters params = new SearchParameters();
    params.setFilter(csf);
    
    SearchResponse resp = null;
    try
    {
      
      if (_idStoreService.getIdStoreType() == IdentityStoreType.XML)
        resp = _store.searchUsers(params);
      else
        resp = _store.searchUsers(params, this.getPropertyNames());
      
      while (resp.hasNext())
      {
        Identity idy = resp.next();
        _adfSecLogger.log(Level.FINEST, "\t-- name: " + idy.getUniqueName());
        userList.add(idy);
      }
    }
    catch (Exception e)
    {
      // The failure is logged only at FINEST, and not when the first filter's value is the
      // anonymous user name. The length check keeps an empty filter array from being indexed.
      if (filters.length > 0 && !filters[0].getValue().equals(_jpsServices.getAnonymousUserName())
          && _adfSecLogger.isFinest())
      {
        _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
            ADFSecurityMessages.get("WARN_NO_USERS_PATTERN"), new String[]
            { filters.toString() }, e);
      }
    }
    finally
    {
      closeSearchResponse(resp);
    }
 
    return userList;
  }
  
  /*==================================================================
   =                       Group APIs implementation                  =
   ===================================================================*/

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getUserList
   * 
   * @return ArrayList of <CODE>User</CODE> Objects.
   */
  public ArrayList getUserList(int sizeLimit, AttributeFilter[] filters, Principal roleRef)
  {
    // Lists the users granted the role named by roleRef. A missing store or role principal gives
    // null.
    if (_store == null || roleRef == null)
      return null;
    
    final String METHOD_NAME = "getUserList";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " role name: " + roleRef.getName());

    Role idmRole = getIdmRole(roleRef.getName());
    // A role name with no match in the store gives an empty list, not null.
    if (idmRole == null)
      return new ArrayList();
 
    if (filters == null)
    {
      AttributeFilter filter = new AttributeFilter("USER_NAME");
      filter.setValue(WILD_CARD);
      filters = new AttributeFilter[]
      {
        filter
      };
    }

    ArrayList userList = new ArrayList();
    SearchResponse resp = null;
    RoleProfile roleProfile = null;

    try
    {
      roleProfile = idmRole.getRoleProfile();
      ComplexSearchFilter csf = getComplexSearchFilter(_store, filters, "USER_NAME");

      // Only grantees that match the combined filter are returned, each copied as a User holding
      // its unique name.
      resp = roleProfile.getGrantees(csf, true);
      while (resp.hasNext())
      {
        Identity idy = resp.next();

        _adfSecLogger.log(Level.FINEST, "\t-- name: " + idy.getUniqueName());
        userList.add(new User(idy.getUniqueName()));
      }
    }
    catch (ObjectNotFoundException ex)
    {
      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "no grantee found for role "
          + roleRef.getName());
      // No grantees yields the list gathered so far, normally empty. It is logged at FINEST and
      // not treated as an error.
      return userList;
    }
    catch (IMException ime)
    {
      if (_adfSecLogger.isFinest())
      {
        _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
            ADFSecurityMessages.get("WARN_NO_USERS_PATTERN"), new String[]
            { filters.toString() }, ime);
      }
      // Other identity-store errors also return the partial list instead of throwing; they are
      // logged only at FINEST.
      return userList;
    }
    finally
    {
      closeSearchResponse(resp);
    }
    return userList;
  }

  /*==================================================================
   =                       Group APIs implementation                  =
   ===================================================================*/
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#createRole
   * 
   * @return new <CODE>Role</CODE>.
   */
  public oracle.adf.share.security.identitymanagement.Role createRole()
  {
    final String METHOD_NAME = "createRole";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    // Returns an empty ADF Role without touching the store. addRole is the method that creates it
    // there.
    return new oracle.adf.share.security.identitymanagement.Role();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#addRole
   * 
   * @return Principal of the added role.
   */
  public Principal addRole(oracle.adf.share.security.identitymanagement.Role roleDef)
  {
    if (_store == null || roleDef == null)
      return null;
    
    final String METHOD_NAME = "addRole";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " role name: " + roleDef.getName());

    Role idmRole = null;
    Principal p = null;

    try
    {
      // Members are granted only after the role has been created. If any grant fails, the
      // remaining members are skipped and the failure is thrown.
      idmRole = getIdmRoleManager().createRole(roleDef.getName());

      p = idmRole.getPrincipal();
      
      Principal[] members = roleDef.getMembers();
      if (members != null && members.length > 0)
      {
         for (int i = 0; i < members.length; i++)
           addToRole(p, members[i]);
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure after createRole succeeded leaves the role in the store with only the members
      // granted before the failure.
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }

    return p;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#modifyRole
   * 
   * @param roleRef The role's principal.
   * @param roleDef The role object.
   */
  public void modifyRole(Principal roleRef, oracle.adf.share.security.identitymanagement.Role roleDef)
  {
    final String METHOD_NAME = "modifyRole";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#deleteRole
   * 
   * @param roleRef The role's principal.
   */
  public void deleteRole(Principal roleRef)
  {
    if (_store == null || roleRef == null)
      return;
    final String METHOD_NAME = "deleteRole";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " role name: " + roleRef.getName());

    Role idmRole = getIdmRole(roleRef.getName());
    // A role that is not in the store is left alone, as deleteUser does.
    if (idmRole == null)
      return;

    try
    {
      @SuppressWarnings("unused")
      RoleProfile roleProfile = idmRole.getRoleProfile();
      // The role profile is read before the drop, so a failure reading it also stops the drop and
      // is thrown as EXC_UNEXPECTED_ERROR.
      getIdmRoleManager().dropRole(idmRole);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getRole
   * 
   * @param roleRef The role's principal.
   * @return The role's Object mapped by the Principal.
   */
  public oracle.adf.share.security.identitymanagement.Role getRole(Principal roleRef)
  {
    if (_store == null || roleRef == null)
      return null;
    
    final String METHOD_NAME = "getRole";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " role name: " + roleRef.getName());

    oracle.adf.share.security.identitymanagement.Role role = null;
    Role idmRole = getIdmRole(roleRef.getName());
    if (idmRole != null)
    {
      // newRole also loads every grantee as a member. A store error during that load is thrown as
      // EXC_INIT_ROLE instead of returning null.
      role = newRole(idmRole);
    }

    return role;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getRolePrincipal
   * 
   * @param roleName The role's name.
   * @return The role's Principal.
   */
  public Principal getRolePrincipal(String roleName)
  {
    if (_store == null || roleName == null)
      return null;
    
    final String METHOD_NAME = "getRolePrincipal";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " role name: " + roleName);

    Principal p = null;
    Role idmRole = getIdmRole(roleName);
    if (idmRole != null)
    {
      try
      {
        // If reading the principal fails, the error is printed and null is returned.
        p = idmRole.getPrincipal();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    return p;
  }

  /**
   * Returns the first store entry whose ROLE_NAME matches the pattern, or null when there is no
   * store, no match, or an identity-store error. A null rolename reaches getIDStorePattern, and
   * its exception is not caught here.
   */
  Role getIdmRole(String rolename)
  {
    final String METHOD_NAME = "getIdmRole";

    Role idmRole = null;

    if (_store == null)
      return null;
    
    SearchResponse resp = null;
    try
    {
      SimpleSearchFilter sf = _store.getSimpleSearchFilter("ROLE_NAME", 1, null);
      sf.setValue(getIDStorePattern(rolename, sf.getWildCardChar()));

      SearchParameters params = new SearchParameters(sf, 1);

      // The generic store search is used, and its first hit is cast to Role.
      resp = _store.search(params);
      if (resp.hasNext())
      {
        idmRole = (Role)resp.next();
      }
    }
    catch (ObjectNotFoundException e)
    {
      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "no role found" + rolename);
      return idmRole;
    }
    catch (IMException ime)
    {
      ime.printStackTrace();
      return idmRole;
    }
    finally
    {
      closeSearchResponse(resp);
    }
    return idmRole;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#addToRole
   * 
   * @param roleRef The role's principal.
   * @param member The principal of member to be added to the role.
   */
  public void addToRole(Principal roleRef, Principal member)
  {
    final String METHOD_NAME = "addToRole";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
 
	if (roleRef == null || member == null)   
	  return;
	
    Role idmRole = getIdmRole(roleRef.getName());
    if (idmRole != null)
    {
      try
      {
        // A grant failure is printed and rethrown as EXC_UNEXPECTED_ERROR. An unknown role name is
        // skipped silently.
        getIdmRoleManager().grantRole(idmRole, member);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
      }
    }
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#deleteFromRole
   * 
   * @param roleRef The role's principal.
   * @param member The principal of member to be deleted from the role.
   */
  public void deleteFromRole(Principal roleRef, Principal member)
  {
    final String METHOD_NAME = "deleteFromRole";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
 
	if (roleRef == null || member == null)    
	  return;
  
	Role idmRole = getIdmRole(roleRef.getName());
	if (idmRole != null)
	{
	  try
	  {
	    // Unlike addToRole, a revoke failure is only printed and the method returns normally.
	    getIdmRoleManager().revokeRole(idmRole, member);
	  }
	  catch (Exception e)
      {
        e.printStackTrace();
      }
	}
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getRoleList
   * 
   * @return ArrayList of <CODE>Role</CODE> Objects.
   */
  public ArrayList getRoleList(int sizeLimit, AttributeFilter[] filters)
  {
    final String METHOD_NAME = "getRoleList";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
 
	if (_store == null)   
	  return null;

	ArrayList roleList = new ArrayList();
	Role idmRole = null;
       
	// With no filters, all roles are listed, because ROLE_NAME is matched against the wildcard
	// alone.
	if (filters == null)
	{
	  AttributeFilter filter = new AttributeFilter("ROLE_NAME");
	  filter.setValue(WILD_CARD);
	  filters = new AttributeFilter[]
	  {
	    filter
	  };
	}

	SearchResponse resp = null;
    try
    {
      ComplexSearchFilter csf = getComplexSearchFilter(_store, filters, "ROLE_NAME");
                                  
      SearchParameters params = new SearchParameters(csf, 1);
      resp = _store.search(params);
 
      while (resp.hasNext())
      {
        idmRole = (Role)resp.next();
        // Each role is copied by name only, and its members are not loaded, unlike getRole. The
        // profile dump that follows does anything only at FINEST.
        roleList.add(new oracle.adf.share.security.identitymanagement.Role(idmRole.getName()));
        dumpRoleProfile(idmRole.getRoleProfile());
      }
    }
    catch (ObjectNotFoundException e)
    {
      if (_adfSecLogger.isFinest())
        _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "no role", e);
      // A not-found result returns the roles gathered so far, normally none.
      return roleList;
    }
    catch (Exception e)
    {
      // Any other failure also returns the partial list after printing the error, so callers never
      // see an exception from this method.
      e.printStackTrace();
      return roleList;
    }
    finally
    {
      closeSearchResponse(resp);
    }

    return roleList;
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isAddRoleSupported
   * 
   * @return boolean
   */
  public boolean isAddRoleSupported()
  {
    final String METHOD_NAME = "isAddRoleSupported";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)   
      return false;
    
    return getIdmRoleManager().isCreateRoleSupported();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isModifyRoleSupported
   * 
   * @return boolean
   */
  public boolean isModifyRoleSupported()
  {
    final String METHOD_NAME = "isModifyRoleSupported";
    
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)
      return false;
    
    return getIdmRoleManager().isModifyRoleSupported();
  }
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#isDeleteRoleSupported
   * 
   * @return boolean
   */
  public boolean isDeleteRoleSupported()
  {
    final String METHOD_NAME = "isDeleteRoleSupported";
  
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null)   
      return false;
    
    return getIdmRoleManager().isDropRoleSupported();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getAnonymousRoleName
   * 
   */
  public String getAnonymousRoleName()
  {
    // The anonymous getters delegate straight to JpsServices and do not depend on _store, so they
    // answer even in XS mode.
    return _jpsServices.getAnonymousRoleName();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getAnonymousRole
   * 
   */
  public Principal getAnonymousRole()
  {
    return _jpsServices.getAnonymousRole();
  }
  
  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getAnonymousUserName
   * 
   */
  public String getAnonymousUserName()
  {
    return _jpsServices.getAnonymousUserName();
  }

  /**
   * @see oracle.adf.share.security.identitymanagement.spi.IdentityManagement#getAnonymousUser
   * 
   * @return Principal of the ANONYMOUS user.
   */
  public Principal getAnonymousUser()
  {
    return _jpsServices.getAnonymousUser();
  }
  
  /**
   * Converts an ADF pattern into the store's syntax. For example, "adm*" with a store wildcard of
   * "%" becomes "adm%", and a name without "*" is returned unchanged. A null pattern logs a
   * warning and throws ADFSecurityRuntimeException.
   */
  private static String getIDStorePattern(String pattern, String idmWildCard)
  {
    final String METHOD_NAME = "getIDStorePattern";

    if (pattern == null)
    {
      _adfSecLogger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, ADFSecurityMessages
          .get("EXC_INVALID_SEARCH_PATTERN"));
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_PATTERN"));
    }
    
    // Translate our wildcard into the identity store's wildcard
    CharSequence idmWildCardChar = idmWildCard;

    // String.replace with CharSequence arguments swaps every literal occurrence of "*", not just
    // the first one.
    return pattern.replace(WILD_CARD, idmWildCardChar);
  }

  /**
   * Builds one single-attribute filter per AttributeFilter and hands them all to the store as one
   * complex filter. A filter without an attribute name uses the given default attribute, and a
   * filter with a null value makes getIDStorePattern throw.
   */
  private static ComplexSearchFilter getComplexSearchFilter(IdentityStore store,
      AttributeFilter[] filters, String attribute)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < filters.length; i++)
    {
      AttributeFilter filter = filters[i];
      SimpleSearchFilter sf = store.getSimpleSearchFilter(filter.getAttribute() == null ? attribute
          : filter.getAttribute(), 1, null);
      sf.setValue(getIDStorePattern(filter.getValue(), sf.getWildCardChar()));
      list.add(sf);
    }

    SimpleSearchFilter[] ssFilters = (SimpleSearchFilter[])list.toArray(new SimpleSearchFilter[list
        .size()]);
    return store.getComplexSearchFilter(ssFilters, 2);
  }

  /**
   * Logs a fixed list of six profile properties with their values, and only when FINEST is
   * enabled. Errors are printed and ignored.
   */
  private static void dumpUserProfile(oracle.security.idm.UserProfile profile)
  {
    if (profile == null || !_adfSecLogger.isFinest())
      return;

    final String METHOD_NAME = "dumpUserProfile";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    String[] props =
    { "USER_NAME", "NAME", "BUSINESS_EMAIL", "DISPLAY_NAME", "USER_ID", "GUID" };
    try
    {
      PropertySet pset = profile.getProperties(props);
      Iterator iter = pset.getAll();
      while (iter.hasNext())
      {
        Property p = (Property)iter.next();
        List list = p.getValues();
        _adfSecLogger.log(Level.FINEST, "-- " + p.getName() + ", " + list.toString());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Logs the role's name, display name and GUID when FINEST is enabled. Errors are printed and
   * ignored.
   */
  private static void dumpRoleProfile(RoleProfile profile)
  {
    if (profile == null || !_adfSecLogger.isFinest())
      return;

    final String METHOD_NAME = "dumpRoleProfile";

    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    
    try
    {
      _adfSecLogger.log(Level.FINEST, "-- NANE " + profile.getName());
      _adfSecLogger.log(Level.FINEST, "-- DISPLAY NANE " + profile.getDisplayName());
      _adfSecLogger.log(Level.FINEST, "-- GUID " + profile.getGUID());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  HashMap userProfilePropertiesToHashMap(oracle.security.idm.UserProfile userProfile)
  {
    HashMap map = new HashMap();

    // The two tenant keys are always present in the result; they stay mapped to null unless the
    // store returns values for them.
    map.put(UserPropertyType.TENANT_GUID.name(), null);
    map.put(UserPropertyType.TENANT_NAME.name(), null);
    
    try
    {
      Set<String> propNames = this.getPropertyNames();
      // The store is asked for every name in getPropertyNames. A property with one value is stored
      // as that value and one with several as the whole List: for example, a single value "x" maps
      // to "x", while "x" and "y" map to the list [x, y]. Null value lists are skipped.
      PropertySet pset = userProfile.getProperties(propNames.toArray(new String[propNames.size()]));
      Iterator iter = pset.getAll();
      while (iter.hasNext())
      {
        Property p = (Property)iter.next();
        List list = p.getValues();
        if (list != null)
        {
          if (list.size() == 1)
            map.put(p.getName(), list.get(0));
          else
            map.put(p.getName(), list);
        }
      }

      convertGuidProp(map, userProfile);
    }
    catch (Exception e)
    {
      // If reading fails partway, the map keeps the entries added so far and is still returned.
      e.printStackTrace();
    }

    return map;
  }
  
  /**
   * If the GUID entry holds something other than a String, it is replaced by the profile's
   * getGUID() result. A missing or String GUID is left as it is.
   */
  private static void convertGuidProp(Map props, oracle.security.idm.UserProfile userProf)
  {
    try
    {
      Object guido = props.get("GUID");
      if (guido != null && !(guido instanceof String))
        props.put("GUID", userProf.getGUID());
    }
    catch (IMException ime)
    {
      ime.printStackTrace();
    }
  }

  /**
   * Null-tolerant close. A close failure is printed and swallowed so it cannot replace the result
   * or the exception of the calling try block.
   */
  void closeSearchResponse(SearchResponse resp)
  {
    try
    {
      if (resp != null)
        resp.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns null only if the store raises IMException while reading the name. Member-loading
   * errors from initRoleMembers propagate as ADFSecurityRuntimeException.
   */
  oracle.adf.share.security.identitymanagement.Role newRole(Role idmRole)
  {
    oracle.adf.share.security.identitymanagement.Role role = null;

    try
    {
      String name = idmRole.getName();
      role = new oracle.adf.share.security.identitymanagement.Role(idmRole.getName());
      initRoleMembers(role, idmRole);

    }
    catch (IMException e)
    {
      e.printStackTrace();
    }

    return role;
  }

  void initRoleMembers(oracle.adf.share.security.identitymanagement.Role role, Role idmRole)
  {
    RoleProfile rprofile = null;
    SearchResponse resp = null;
    try
    {
      _adfSecLogger.log(Level.FINEST, "-- initRoleMembers " + idmRole.getName());
      rprofile = idmRole.getRoleProfile();
      // A null filter fetches all grantees of the role, and each grantee's principal is added as a
      // member.
      resp = rprofile.getGrantees(null, true);

      while (resp.hasNext())
      {
        Identity idy = resp.next();
        role.addMember(idy.getPrincipal());
      }
    }
    catch (ObjectNotFoundException ex)
    {
      _adfSecLogger.log(Level.FINEST, "no grantee found for role " + role.getName());
      // A role with no grantees keeps the members added so far, normally none, and no error is
      // raised.
      return;
    }
    catch (IMException e)
    {
      // Any other store error while listing grantees is thrown as EXC_INIT_ROLE, which is why
      // getRole can throw.
      throw new ADFSecurityRuntimeException("EXC_INIT_ROLE", e);
    }
    finally
    {
      closeSearchResponse(resp);
    }

  }

  /**
   * Builds a new set on each call. It holds the names of the public fields of the store's
   * UserProfile class plus every UserPropertyType name, and the set removes duplicates. If the
   * class cannot be loaded, the UserPropertyType names are still added.
   */
  Set<String> getPropertyNames()
  {
    Set<String> props = new HashSet<String>();
    try
    {
      Class clz = ClassUtils.forName("oracle.security.idm.UserProfile");
      Field[] fields = clz.getFields();
      for (int i = 0; i < fields.length; i++)
      {
        props.add(fields[i].getName());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    for (UserPropertyType type : UserPropertyType.values()) 
      props.add(type.name());
    
    return props;
  }
}
