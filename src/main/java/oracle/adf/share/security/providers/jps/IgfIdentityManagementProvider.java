package oracle.adf.share.security.providers.jps;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.identitymanagement.AttributeFilter;
import oracle.adf.share.security.identitymanagement.Role;
import oracle.adf.share.security.identitymanagement.User;
import oracle.adf.share.security.identitymanagement.UserProfile;
import oracle.adf.share.security.identitymanagement.UserProfileType;
import oracle.adf.share.security.identitymanagement.spi.IdentityManagement2;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.igf.ids.Attribute;
import oracle.igf.ids.CreateOptions;
import oracle.igf.ids.DeleteOptions;
import oracle.igf.ids.Entity;
import oracle.igf.ids.EntityNotFoundException;
import oracle.igf.ids.Group;
import oracle.igf.ids.GroupManager;
import oracle.igf.ids.IDSPrincipal;
import oracle.igf.ids.IdentityDirectory;
import oracle.igf.ids.ModifyOptions;
import oracle.igf.ids.ReadOptions;
import oracle.igf.ids.ResultSet;
import oracle.igf.ids.SearchFilter;
import oracle.igf.ids.SearchOptions;
import oracle.igf.ids.UserManager;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.service.idstore.IdentityStoreService;

/**
 * IdentityManagement2 implementation backed by the default JPS identity directory.
 **/
public class IgfIdentityManagementProvider implements IdentityManagement2 {
  // Get the debug logger
  private static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  // helper class for accessing JPS
  private JpsServices _jpsServices = new JpsServices();

  // identity directory
  private IdentityDirectory _store = null;
  // id store service
  private IdentityStoreService _idStoreService = null;

  // identity directory user manager
  private UserManager _userMgr = null;
  // identity directory group manager
  private GroupManager _groupMgr = null;

  private static volatile Map<String, String> _attrMap = null;
  private static volatile Map<String, UserProfileType> _typeMap = null;

  // wildcard query for Ldap spi calls
  public static String WILD_CARD = "*";

  private static final String CLASS_NAME = IgfIdentityManagementProvider.class.getName();

  public IgfIdentityManagementProvider() {
    super();
    initialize();
  }

  /**
   * Initializes a new <code>IgfIdentityManagementProvider</code> using JpsContextFactory loader.
   */
  public void initialize() {
    final String METHOD_NAME = "initialize";

    // no user store in XS mode
    if (ADFSecurityUtil.isXSMode()) {
      return;
    }

    if (!_jpsServices.isInitialized()) {
      _jpsServices.initJpsConfig();
    }
    // Get handle to the default identity directory by loading the jps config.
    try {
      JpsContextFactory ctxFactory = JpsContextFactory.getContextFactory();
      ctxFactory.getContext();

      _idStoreService = JpsUtil.getDefaultIdentityStoreService();
      _store = JpsUtil.getDefaultIdentityDirectory(_idStoreService);
    } catch (Exception e) {
      if (_adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
  }

  /**
   * Retrieves the identity directory UserManager.
   * @return UserManager.
   */
  UserManager getIdsUserManager() {
    final String METHOD_NAME = "getIdsUserManager";
    // The manager is cached only once it is obtained, so a failed fetch is retried on the next
    // call.
    if (_store != null && _userMgr == null) {
      try {
        _userMgr = _store.getUserManager();
      } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
    return _userMgr;
  }

  /**
   * Retrieves the identity directory GroupManager.
   * @return GroupManager.
   */
  GroupManager getIdsGroupManager() {
    final String METHOD_NAME = "getIdsGroupManager";
    if (_store != null && _groupMgr == null) {
      try {
        _groupMgr = _store.getGroupManager();
      } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
    return _groupMgr;
  }

  /**
   * Creates a new User Object.
   * @return User Object
   */
  public User createUser() {
    final String METHOD_NAME = "createUser";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    return new User();
  }

  /**
   * Adds a User and returns the Principal for the User.
   * If the user cannot be added an ADFSecurityRuntimeException is thrown.
   * @param user user definition
   * @param credential password credential object
   * @return new user principal
   */
  public Principal addUser(User user, Credential credential) {

    final String METHOD_NAME = "addUser";
    String userName = user.getUsername();
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + userName);
    if (_store == null) {
      return null;
    }

    Principal p = null;

    try {
      // The password may be stored either as a String or as a char array. Any other non-null type
      // makes the cast fail, and that failure surfaces as EXC_FAILED_ADD_USER.
      Object data = credential.get(Credential.PASSWORD_ATTRIBUTE);
      char[] password;
      if (data != null && data instanceof String) {
        password = ((String)data).toCharArray();
      } else {
        password = (char[])data;
      }
      // The user name is used for every naming attribute, including first and last name, because
      // the User definition supplies nothing else.
      List<Attribute> attrs = new ArrayList<Attribute>();
      attrs.add(new Attribute("password", password));
      attrs.add(new Attribute("name", userName));
      attrs.add(new Attribute("commonname", userName));
      attrs.add(new Attribute("uid", userName));
      attrs.add(new Attribute("firstname", userName));
      attrs.add(new Attribute("lastname", userName));

      UserManager um = getIdsUserManager();
      CreateOptions opts = new CreateOptions();
      // After creation the user is looked up again to obtain its principal. If that lookup finds
      // nothing, null is returned even though the user exists.
      um.createUser(attrs, opts);
      oracle.igf.ids.User idsUser = null;

      try {
        idsUser = um.searchUser(userName, new ReadOptions());
      } catch (EntityNotFoundException e) {
        if (_adfSecLogger.isFinest()) {
          _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
                             ADFSecurityMessages.get("WARN_NO_USERS_PATTERN"),
                             new String[] { userName }, e);
        }
      }

      p = (idsUser!=null) ? idsUser.getPrincipal() : null;

      if (_adfSecLogger.isFinest() && p != null) {
        _adfSecLogger.log(Level.FINEST,
                          CLASS_NAME + "." + METHOD_NAME + " created User: " +
                          p.getName());
      }

      return p;
    } catch (Exception e) {
      throw (ADFSecurityRuntimeException)new ADFSecurityRuntimeException("EXC_FAILED_ADD_USER",
        ADFSecurityMessages.getBundle(), new Object[] { userName }).initCause(e);
    }
  }

  /**
   * Get the Oracle Platform for Security User.
   * @param principal
   * @return User
   */
  public User getUser(Principal principal) {
    final String METHOD_NAME = "getUser";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + ", " + METHOD_NAME);

    if (principal == null) {
      return null;
    }
    // just return a dummy user with the specified Principal, quick reference
    String name = principal.getName();
    return new User(name);
  }

  /**
   * Modifying users is not supported; this only logs the call.
   * @param principal user principal
   * @param user user definition
   */
  public void modifyUser(Principal principal, User user) {
    final String METHOD_NAME = "modifyUser";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + ", " + METHOD_NAME);
  }

  /**
   * Deletes a user from the identity store. The current user is never deleted.
   * @param principal user Principal to be removed
   */
  public void deleteUser(Principal principal) {
    if (_store == null || principal == null) {
      return;
    }

    final String METHOD_NAME = "deleteUser";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME +
                      " userName: " + principal.getName());

    oracle.igf.ids.User user = getIdsUser(principal.getName());

    // The signed-in user cannot delete their own account, and the request is silently ignored.
    // The found user's name is compared, so a principal in other case is recognised too.
    if (user != null && ADFContext.getCurrent().getSecurityContext().getUserName().equals(user.getName())) {
        if (_adfSecLogger.isFinest()) {
          _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + principal.getName() +" is current user.");
        }
        return;
    }

    if (user != null) {
      try {
        // The user found is the one deleted.
        getIdsUserManager().deleteUser(user.getPrincipal(), new DeleteOptions());
      } catch (Exception e) {
        // The cause is dropped here; only the user name reaches the message.
        throw new ADFSecurityRuntimeException("EXC_FAILED_DROP_USER",ADFSecurityMessages.getBundle(), new Object[] { principal.getName() });
      }
    }
  }

  /**
   * Gets the principal of the user whose name is {@code username}.
   * @param username unique user name
   * @return user Principal from the underlying identity store
   */
  public Principal getUserPrincipal(String username) {
    if (_store == null || username == null) {
      return null;
    }

    final String METHOD_NAME = "getUserPrincipal";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME +
                      " username" + username);

    oracle.igf.ids.User user = getIdsUser(username);
    Principal p = null;
    if (user != null) {
      try {
        p = user.getPrincipal();
      } catch (Exception e) {
        // Failures for the anonymous user are expected and are not logged.
        if(!username.equals(_jpsServices.getAnonymousUserName())){
          if (_adfSecLogger.isFinest()) {
          _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
                             ADFSecurityMessages.get("WARN_NO_USERS_PATTERN"),
                             new String[] { username }, e);
          }
        }
      }
    }
    return p;
  }

  /**
   * Does the underlying identity store support adding users?
   * @return true when underlying identity store supports adding users
   */
  public boolean isAddUserSupported() {
    final String METHOD_NAME = "isAddUserSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null) {
      return false;
    }
    // This assumes the user manager could be obtained; if the manager fetch failed, this call
    // throws a NullPointerException.
    return getIdsUserManager().getCapabilities().isCreateCapable();
  }

  /**
   * Does the underlying identity store support modifying users?
   * @return always false
   */
  public boolean isModifyUserSupported() {
    final String METHOD_NAME = "isModifyUserSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null) {
      return false;
    }
    return false;
  }

  /**
   * Does the underlying identity store support deleting users?
   * @return true when underlying identity store supports deleting users.
   */
  public boolean isDeleteUserSupported() {
    final String METHOD_NAME = "isDeleteUserSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);

    if (_store == null) {
      return false;
    }
    return getIdsUserManager().getCapabilities().isDeleteCapable();
  }

  /**
   * Gets a list of users.
   * @param sizeLimit the page size used for the search
   * @param filters list of user attributes to filter the result set
   * @return <code>java.util.ArrayList</code> of <code>User</code> objects.
   */
  public ArrayList getUserList(int sizeLimit,
                               AttributeFilter[] filters) {


    final String METHOD_NAME = "getUserList";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    if (_store == null) {
      return null;
    }
    ArrayList userList = new ArrayList();
    List<oracle.igf.ids.User> users = getIdsUserList(sizeLimit, filters);
    // Entries that fail to convert are skipped, so the list can be shorter than the search result.
    for (int i = 0; i < users.size(); i++) {
      try {
        oracle.igf.ids.User user = users.get(i);
        userList.add(new User(user.getName()));
      } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
    return userList;
  }

  /**
  * Get the list of users that are members of the specified role
  * @param sizeLimit the page size used for the search
  * @param filters list of user attributes to filter the result set
  * @param roleRef principal of the role to lookup
  * @see Principal
  * @return <code>java.util.ArrayList</code> of <code>User</code> objects
  */
  public ArrayList getUserList(int sizeLimit,
                               AttributeFilter[] filters,
                               Principal roleRef) {
    if (_store == null || roleRef == null) {
      return null;
    }
    final String METHOD_NAME = "getUserList";
    String groupName = roleRef.getName();
    _adfSecLogger.log(Level.FINEST,
                      CLASS_NAME + "." + METHOD_NAME + " role name: " +
                      groupName);
    ArrayList userList = new ArrayList();

    GroupManager groupMgr = getIdsGroupManager();
    ResultSet<oracle.igf.ids.User> rsUser = null;
    try {
      Group group = getIdsGroup(roleRef);
      if (group != null) {

        SearchFilter filter = getSearchFilter(filters);
        SearchOptions opts = new SearchOptions();
        opts.setPageSize(sizeLimit);//max page size
        // Any search failure is only logged, and a partial or empty list is still returned. An
        // unknown role also gives an empty list rather than null.
        rsUser = group.getMembers(-1, filter, opts);

        List<oracle.igf.ids.User> users = new ArrayList<oracle.igf.ids.User>();
        while(rsUser.hasMore()) {
            userList.add(new User(rsUser.getNext().getName()));
        }
      }
    } catch (Exception e) {
      if (_adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
    } finally {
        if (rsUser != null) {
           rsUser.close();
        }
    }

    return userList;
  }

  /**
   * Gets a list of users' profile information.
   * @param sizeLimit the page size used for the search
   * @param filters list of user attributes to filter the result set
   * @return <code>java.util.ArrayList</code> of <code>UserProfile</code> objects
   */
  public ArrayList getUserProfileList(int sizeLimit,
                                      AttributeFilter[] filters) {

    final String METHOD_NAME = "getUserProfileList";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    if (_store == null) {
      return null;
    }
    ArrayList profiles = new ArrayList();
    List<oracle.igf.ids.User> users = getIdsUserList(sizeLimit, filters);
    for (oracle.igf.ids.User user : users) {
      try {
        UserProfile userProfile = new UserProfile();
        userProfile.setProperties(userProfilePropertiesToHashMap(user));
        profiles.add(userProfile);
      } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
    return profiles;
  }

  /**
   * Get UserProfile property value
   * @param name user name
   * @param type UserProfile type
   * @return UserProfile attribute
   */
  public Object getUserProfilePropertyVal(String name, UserProfileType type) {
    final String METHOD_NAME = "getUserProfilePropertyVal";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    // The profile type's attribute name is translated through the IdsUserProfileType names when a
    // mapping exists. Otherwise it is used unchanged as the directory attribute.
    String propName = type.getAttributeName();
    String attrName = getMapAttributes().get(propName);
    propName = attrName!=null ? attrName : propName;
    return getUserProfilePropertyVal(name, propName);
  }

  /**
   * Get UserProfile property value
   * @param name user name
   * @param propName UserProfile attribute name
   * @return UserProfile attribute value for specified profile property
   */
  public Object getUserProfilePropertyVal(String name, String propName) {
    final String METHOD_NAME = "getUserProfilePropertyVal";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + ", " +
                      propName);
    if (_store == null) {
      return null;
    }
    oracle.igf.ids.User user = getIdsUser(name);
    if (user == null) {
      return null;
    }
    try {
      UserProfile userProfile = new UserProfile();
      Object val = null;
      // "guid" is read from the entity itself rather than from the attribute list, and the name is
      // matched case-insensitively.
      if (propName.equalsIgnoreCase("guid")) {
          val = user.getGuid();
      } else {
        Attribute attrValue = user.getAttribute(propName);
        List values = null;

        if (attrValue != null) {
          values = user.getAttribute(propName).getStringValues();
        }

        // A single value is returned as a scalar and several values as a List. An attribute that
        // is missing yields null.
        val =
        ( values != null && values.size()==1 ) ?
        values.get(0) :
        values;
      }

      return val;
    } catch (Exception e) {
      if ( _adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Saves HashMap of values into the User's UserProfile.<br>
   * @param userName user name
   * @param values hashmap containing attributes and values
   */
  public void saveUserProfile(String userName, HashMap values) {
    final String METHOD_NAME = "saveUserProfile";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME +
                      " userName: " + userName);
    if (_store == null) {
      return;
    }
    oracle.igf.ids.User user = getIdsUser(userName);
    if (user != null) {
      Iterator iter = values.keySet().iterator();
      while (iter.hasNext()) {
          String propName = (String)iter.next();
          Object value = values.get(propName);
          try {
              // Each value is stored through toString and written on its own, so one failed
              // attribute does not stop the others from being saved. A null value is passed
              // through as null.
              user.setAttributeValue(propName,
                                     value!=null ? value.toString() : null, new ModifyOptions());
          } catch (Exception e) {
            if ( _adfSecLogger.isFinest()) {
              e.printStackTrace();
            }
          }

      }
    }
  }

  /**
   * Creates a new Role object.
   * @return Role Object
   */
  public Role createRole() {
    final String METHOD_NAME = "createRole";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
    return new Role();
  }

  /**
   * Adds a Role and returns the Principal for the Role.
   * @param roleDef role definition
   * @return Principal added for role
   */
  public Principal addRole(Role roleDef) {
    if (_store == null || roleDef == null) {
      return null;
    }
    final String METHOD_NAME = "addRole";
    String groupName = roleDef.getName();
    _adfSecLogger.log(Level.FINEST,
                      CLASS_NAME + "." + METHOD_NAME + " role name: " +
                      groupName);

    Group group = null;
    Principal p = null;
    List<Attribute> attrs = new ArrayList<Attribute>();
    attrs.add(new Attribute("name", groupName));
    attrs.add(new Attribute("commonname", groupName));
    attrs.add(new Attribute("displayname", groupName));

    GroupManager groupMgr = getIdsGroupManager();

    try {
      // If creating the group or adding a member throws, the failure is thrown. Members that
      // cannot be resolved are skipped inside addToRole.
      p = groupMgr.createGroup(attrs, new CreateOptions());

      Principal[] members = roleDef.getMembers();
      if (null != members && members.length > 0) {
        for (int i = 0; i < members.length; i++) {
          addToRole(p, members[i]);
        }
      }
    } catch (Exception e) {
      if (_adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
    return p;
  }


  /**
   * Modifying roles is not supported; this only logs the call.
   * @param roleRef role principal
   * @param roleDef role definition.
  */
  public void modifyRole(Principal roleRef, Role roleDef) {
        final String METHOD_NAME = "modifyRole";
        _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
  }

  /**
    * Deletes a Role from the identity store.
    * @param roleRef role principal to delete
*/
  public void deleteRole(Principal roleRef) {
    if (_store == null || roleRef == null) {
      return;
    }
    final String METHOD_NAME = "deleteRole";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "" +
                      " role name: " + roleRef.getName());

    GroupManager groupMgr = getIdsGroupManager();
    Group group = getIdsGroup(roleRef);
    if ( group != null) {
      try {
        groupMgr.deleteGroup(group.getName(), new DeleteOptions());
      } catch (Exception e) {
        if ( _adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Get the Role for the given Principal
   * @param roleRef role Principal
   * @return Role for the given Principal.
   */
  public Role getRole(Principal roleRef) {
    if (_store == null || roleRef == null) {
      return null;
    }
    final String METHOD_NAME = "getRole";
    _adfSecLogger.log(Level.FINEST,
                      CLASS_NAME + "." + METHOD_NAME + " role name: " +
                      roleRef.getName());
    Role role = null;

    Group group = getIdsGroup(roleRef);
    if (group != null) {
      role = newRole(group);
    }
    return role;
  }

  /**
   * Gets a Role Principal by Role name
   * @param roleName roleName
   * @return Role Principal
   */
  public Principal getRolePrincipal(String roleName) {
    if (_store == null || roleName == null) {
      return null;
    }
    final String METHOD_NAME = "getRolePrincipal";
    _adfSecLogger.log(Level.FINEST,
        CLASS_NAME + "." + METHOD_NAME + " role name: " + roleName);
    Principal p = null;

    Group group = getIdsGroup(roleName);
    if (group != null) {
      try {
        p = group.getPrincipal();
      } catch (Exception e) {
        if ( _adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }

    return p;
  }

  /**
   * Get an queried IdsGroup entity by the role name
   * @param groupName role name
   * @return queried IdsGroup entity
   */
  Group getIdsGroup(String groupName) {
    if (_store == null) {
      return null;
    }
    Group group = null;
    try {
       // The result of the search by name is what gets returned. The second search by the "name"
       // attribute only prints to standard output and does not affect the result. If either search
       // throws, null is returned, even when the first search succeeded.
       group = getIdsGroupManager().searchGroup(groupName, new ReadOptions());
       Group group2 = getIdsGroupManager().searchGroup( "name", groupName, new ReadOptions());

       if (group2 != null) {
        System.out.println("group by attr "+group2.getName());
       }

    } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
    }
    return group;
  }

  /**
   * Get an queried IdsGroup entity by the role principal
   * @param principal role principal
   * @return queried IdsGroup entity
   */
  Group getIdsGroup(Principal principal) {
    if (_store == null) {
      return null;
    }
    Group group = null;
    // Same split as getIdsUser(Principal): IDS principals are looked up directly, and foreign
    // principals are looked up by name.
    if (principal instanceof IDSPrincipal) {
      try {
        group = getIdsGroupManager().getGroup(principal, new ReadOptions());
     } catch (Exception e) {
            if (_adfSecLogger.isFinest()) {
              e.printStackTrace();
            }
        }
    } else {
      group = getIdsGroup(principal.getName());
    }
    return group;
  }

  /**
   * Add a member to a role
   * @param roleRef role Principal
   * @param member a member Principal which will be added into a role referenced by {@code roleRef}
   */
  public void addToRole(Principal roleRef, Principal member) {
    final String METHOD_NAME = "addToRole";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (roleRef == null || member == null) {
      return;
    }

    oracle.igf.ids.User user = getIdsUser(member);
    if (user==null) {
      return;
    }
    Group group = getIdsGroup(roleRef);
    if (group != null) {
      try {
        ModifyOptions opts = new ModifyOptions();
        // The change is made on behalf of the current security context's user.
        opts.setAuthUser(
        ADFContext.getCurrent().getSecurityContext().getUserPrincipal());
        group.addMember(user, opts);
      } catch (Exception e) {
        if (_adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
      }
    }
  }

  /**
  * Deletes a member from a role
  * @param roleRef role Principal
  * @param member member Principal to delete from the role referenced by {@code roleRef}
  */
  public void deleteFromRole(Principal roleRef, Principal member)  {
    final String METHOD_NAME = "deleteFromRole";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (roleRef == null || member == null) {
      return;
    }
    oracle.igf.ids.User user = getIdsUser(member);
    if (user==null) {
      return;
    }
    Group group = getIdsGroup(roleRef);
    if ( group != null) {
      try {
        group.deleteMember(user, new ModifyOptions());
      } catch (Exception e) {
        if ( _adfSecLogger.isFinest()) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Gets a list of roles.
   * @param sizeLimit the page size used for the search
   * @param filters list of role attributes to filter the result set
   * @return <code>java.util.ArrayList</code> of <code>Role</code> objects
   */
  public ArrayList getRoleList(int sizeLimit, AttributeFilter[] filters) {

    final String METHOD_NAME = "getRoleList";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (_store == null) {
      return null;
    }
    ArrayList roleList = new ArrayList();
    GroupManager groupMgr = getIdsGroupManager();
    ResultSet<Group> resultSet = null;

    try {
      SearchFilter filter = getSearchFilter(filters);
      SearchOptions searchOpts = new SearchOptions();
      searchOpts.setPageSize(sizeLimit);//max page size
      resultSet = groupMgr.searchGroups(filter, searchOpts);

      while (resultSet.hasMore()) {
          Group group = resultSet.getNext();
          roleList.add(new Role(group.getName()));
      }
    } catch (Exception ee) {
      if ( _adfSecLogger.isFinest()) {
        ee.printStackTrace();
      }
    } finally {
        if (resultSet != null) {
          resultSet.close();
        }
    }
    return roleList;
  }
  /**
   * Does the underlying identity store support adding roles?
   * @return true when underlying identity store supports adding roles.
   */
  public boolean isAddRoleSupported() {
    final String METHOD_NAME = "isAddRoleSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (_store == null) {
      return false;
    }
    return getIdsGroupManager().getCapabilities().isCreateCapable();
  }

  /**
   * Does the underlying identity store support modifying roles?
   * @return always false
   */
  public boolean isModifyRoleSupported() {
    final String METHOD_NAME = "isModifyRoleSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (_store == null) {
      return false;
    }
    return false;

  }

  /**
   * Does the underlying identity store support deleting roles?
   * @return true when underlying identity store supports deleting roles.
   */
  public boolean isDeleteRoleSupported() {
    final String METHOD_NAME = "isDeleteRoleSupported";
    _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + "");
    if (_store == null) {
      return false;
    }
    return getIdsGroupManager().getCapabilities().isDeleteCapable();
  }

  /**
   * Get the anonymous role name
   * @return String The anonymous role name
   */
  public String getAnonymousRoleName() {

    return _jpsServices.getAnonymousRoleName();
  }

  /**
   * Get the anonymous role Principal
   * @return Role Principal
   */
  public Principal getAnonymousRole() {
    return _jpsServices.getAnonymousRole();
  }

  /**
   * Get the anonymous user name
   * @return String The anonymous user name
   */
  public String getAnonymousUserName() {
    return _jpsServices.getAnonymousUserName();
  }

  /**
   * Get the anonymous user Principal.
   * @return Principal
   */
  public Principal getAnonymousUser() {
    return _jpsServices.getAnonymousUser();
  }

  /**
   * Get a user entity by user principal
   * @param principal user principal
   * @return a user entity
   */
  oracle.igf.ids.User getIdsUser(Principal principal) {
    oracle.igf.ids.User user = null;
    // IDS principals are resolved directly through the user manager. Any other Principal falls
    // back to a search by its name, which follows the tenant rule in getIdsUser(String).
    if (principal instanceof IDSPrincipal) {
      try {
        user = getIdsUserManager().getUser(principal, new ReadOptions());
      } catch (Exception ee) {
        if (_adfSecLogger.isFinest()) {
          ee.printStackTrace();
        }
      }
    } else {
      user = getIdsUser(principal.getName());
    }
    return user;
  }

  /**
   * Get a user entity by user name
   * @param username user unique name
   * @return a user entity
   */
  oracle.igf.ids.User getIdsUser(String username) {
    if (_store == null) {
      return null;
    }
    ResultSet<oracle.igf.ids.User> resultSet = null;
    try {
        // With multi-tenancy on, users are matched on "tenantuid" instead of "name". A caller
        // passing a plain name in that mode may therefore find nobody.
        String attr = ADFContext.getCurrent().isMultiTenantEnabled() ? "tenantuid" : "name";
        SearchFilter filter = new SearchFilter(attr, SearchFilter.Operator.EQUALS, username);
        SearchOptions searchOpts = new SearchOptions();
        // Only the first hit is used, so the page size just bounds how much the directory returns.
        // If several entries match, which one is returned depends on the directory's ordering.
        searchOpts.setPageSize(10); //max page size
        resultSet = getIdsUserManager().searchUsers(filter, searchOpts);
        oracle.igf.ids.User user = null;
        if (resultSet.hasMore()) {
            user = resultSet.getNext();
            _adfSecLogger.log(Level.FINEST,"getIdsUser: " + user.getAttributeValue("name"));
        }
        return user;
    } catch (Exception ee) {
      if ( _adfSecLogger.isFinest()) {
        ee.printStackTrace();
      }
      return null;
    } finally {
        if (resultSet != null) {
            resultSet.close();
        }
    }
  }

  /**
   * Get a user entity list with the specified sizeLimit and attributes for filtering
   * @param sizeLimit the page size used for the search
   * @param filters attributes for filtering; several filters are joined with logical OR
   * @return list of user entities
   */
  private List<oracle.igf.ids.User> getIdsUserList(int sizeLimit,
                                                   AttributeFilter[] filters) {
    if (_store == null) {
      return null;
    }
    // Search errors are swallowed, so callers get an empty or partial list rather than an
    // exception.
    List<oracle.igf.ids.User> userList = new ArrayList<oracle.igf.ids.User>(1);
    ResultSet<oracle.igf.ids.User> resultSet = null;

    try {
      SearchFilter searchFilter = getSearchFilter(filters);
      SearchOptions searchOpts = new SearchOptions();
      searchOpts.setPageSize(sizeLimit);//max page size
      resultSet = getIdsUserManager().searchUsers(searchFilter, searchOpts);

      while (resultSet.hasMore()) {
        oracle.igf.ids.User user = resultSet.getNext();
        _adfSecLogger.log(Level.FINEST, "\t-- name: " + user.getName());
        userList.add(user);
      }

    } catch (Exception ee) {
      if ( _adfSecLogger.isFinest()) {
        ee.printStackTrace();
      }
    } finally {
        if (resultSet != null) {
           resultSet.close();
        }
    }
    return userList;
  }


  /**
   * Copies all attributes of the entity into a HashMap, keyed by attribute name and,
   * where a mapping exists, also by the matching UserProfileType.
   * @param entity IDS entity object
   * @return HashMap of user profile property values
   */
  HashMap userProfilePropertiesToHashMap(Entity entity) {

    HashMap map = new HashMap();
    // The tenant keys are always present, even when no attribute fills them, so callers can tell
    // "not set" from "not asked for". Attributes mapped to these types below overwrite the nulls.
    map.put(UserProfileType.TENANT_GUID, null);
    map.put(UserProfileType.TENANT_NAME, null);

    Map<String, String> attrMap = getMapAttributes();
    Map<String, UserProfileType> typeMap = getTypeMapAttributes();

    Map<String, Attribute> idsAttrs = entity.getAllAttributes();
    Iterator iter = idsAttrs.keySet().iterator();

    while (iter.hasNext()) {
      String propName = (String)iter.next();
      UserProfileType type = typeMap.get(propName);

      Attribute values = idsAttrs.get(propName);
      if (values != null) {
        // A single-valued attribute is stored as its one value, and a multi-valued one as the
        // whole Attribute object. Callers therefore see either a scalar or a collection-like value
        // for the same key, depending on the entry.
        Object propValue =
        (values.size()==1) ?
         values.get(0) :
        values;

        map.put(propName, propValue);

        // Each mapped value is stored twice, once under the directory attribute name and once
        // under the UserProfileType key, so lookups work with either kind of key.
        if (type != null) {
          map.put(type, propValue);
        }
      }
    }

    // replace a non-string GUID value with the entity's GUID
    convertGuidProp(map, entity);

    return map;
  }


  /**
   * Only acts when the GUID entry exists and is not a String, so a plain string GUID copied from
   * the attributes is kept as is; otherwise both its keys, the attribute name and
   * UserProfileType.GUID, get the entity's GUID. Any failure while reading the entity's GUID is
   * swallowed and leaves the map unchanged.
   */
  private static void convertGuidProp(Map props, Entity entity) {
    String propName = IdsUserProfileType.GUID.getAttributeName();
      try {
          Object guido = props.get(propName);
          if (guido!=null && !(guido instanceof String)) {
              props.put(propName, entity.getGuid() );
              props.put(UserProfileType.GUID, props.get(propName));
          }
      } catch (Exception me) {
          if ( _adfSecLogger.isFinest()) {
            me.printStackTrace();
          }
      }
  }

  /**
   * Built lazily and cached in a static field with no locking. Two threads racing here each build
   * an equal map, and the map is stored only once it is complete, so no thread reads a half-built
   * one.
   */
  static Map<String, String> getMapAttributes() {
     if (_attrMap != null)  {
         return _attrMap;
     }
     // Keys are IdsUserProfileType constant names and values are directory attribute names.
     // getUserProfilePropertyVal uses this to turn a profile property name into the attribute to
     // read.
     Map<String, String> attrMap = new HashMap<String, String>(10);
     for (IdsUserProfileType type : IdsUserProfileType.values()) {
        attrMap.put(type.name(), type.getAttributeName());
     }
     _attrMap = attrMap;
    return _attrMap;
  }

    /**
     * This is the reverse direction from getMapAttributes, keyed by directory attribute name, and
     * it is cached in the same unsynchronised way, stored once complete.
     */
    static Map<String, UserProfileType> getTypeMapAttributes() {
       if (_typeMap != null)  {
           return _typeMap;
       }
       Map<String, UserProfileType> typeMap = new HashMap<String, UserProfileType>(10);
       for (IdsUserProfileType type : IdsUserProfileType.values()) {
          typeMap.put(type.getAttributeName(), type.getUserProfileType());
       }
       _typeMap = typeMap;
      return _typeMap;
    }

  /**
   * Creates a new Role object
   * @param group IDS group object
   * @return role with its members, or null on failure
   */
  Role newRole(oracle.igf.ids.Group group) {
    Role role = null;
    try {
      role = new Role(group.getName());
      initRoleMembers(role, group);
    } catch (Exception e) {
      if ( _adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
    }
    return role;
  }

  /**
  * Initialize all the members of this role.
  * @param role role instance
  * @param group IDS group
  */
  void initRoleMembers(Role role, oracle.igf.ids.Group group) {
    ResultSet<oracle.igf.ids.User> rs = null;
    try {
      _adfSecLogger.log(Level.FINEST, "-- initRoleMembers " + group.getName());
      SearchOptions opts = new SearchOptions();
      // Every member whose name matches the wildcard is fetched. The leading argument is passed as
      // 0 here but as -1 in getUserList(int, AttributeFilter[], Principal).
      rs = group.getMembers(0, new SearchFilter("name", SearchFilter.Operator.EQUALS, "*"), opts);
          while (rs.hasMore()) {
              oracle.igf.ids.User user = rs.getNext();
              role.addMember(user.getPrincipal());
          }
    } catch (EntityNotFoundException ex) {
        _adfSecLogger.log(Level.FINEST,"no grantee found for role "+role.getName());
        return;
    } catch (Exception e) {
      // Other failures become an exception only when finest logging is on. Otherwise they are
      // ignored and the role keeps whatever members were added before the error.
      if ( _adfSecLogger.isFinest()) {
        throw new ADFSecurityRuntimeException("EXC_INIT_ROLE", e);
      }
    } finally {
        if (rs != null) {
           rs.close();
        }
    }
  }

  /**
  * Creates a search filter based on the list of attributes.
  * @return search filter; matches every name when no filters are given
  */
  SearchFilter getSearchFilter(AttributeFilter[] filters) {
      SearchFilter searchFilter = null;
      // A null or empty filter array falls back to a wildcard on "name" so that every entry is
      // listed. A filter with a null attribute also defaults to "name".
      if (filters == null || filters.length==0) {
          searchFilter = new SearchFilter( "name", SearchFilter.Operator.EQUALS, "*");
      } else if (filters.length == 1) {
          String attr = (filters[0].getAttribute() == null) ? "name" : filters[0].getAttribute();
          searchFilter = new SearchFilter(attr, SearchFilter.Operator.EQUALS, filters[0].getValue());
      } else {
          searchFilter = getComplexSearchFilter(filters);
      }
      return searchFilter;
  }

    /**
     * Create a complex search filter by joining attributes with logical OR
     * @param filters
     * @return combined search filter
     */
    SearchFilter getComplexSearchFilter(AttributeFilter[] filters) {
        // Filters are folded left into nested OR nodes. For example, three filters a, b and c
        // become OR(OR(a, b), c). An empty array yields null, but getSearchFilter never calls this
        // with fewer than two filters.
        SearchFilter sf;
        SearchFilter csf = null;
        String attr;
        for (int i = 0; i < filters.length; i++) {
            attr = (filters[i].getAttribute() == null) ? "name" : filters[i].getAttribute();
            sf = new SearchFilter(attr, SearchFilter.Operator.EQUALS, filters[i].getValue());
            if (csf == null) {
                csf = sf;
            } else {
                csf = new SearchFilter(SearchFilter.LogicalOp.OR, new SearchFilter[] {csf, sf}) ;
            }
        }
        return csf;
    }

}
