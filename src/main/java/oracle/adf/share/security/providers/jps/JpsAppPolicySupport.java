/*
 * Grants, revokes and looks up application-role permissions and role categories in a JPS
 * application policy, limited to application roles the current Subject holds. The
 * JpsAppPolicyService created in the constructor supplies the application policy and policy store
 * for every lookup, and policy writes run inside AccessController.doPrivileged. grantPermission
 * and revokePermission call hasPermission first and validateAppRole second. Search results become
 * JpsAppRole objects, again filtered to roles the Subject is in. Two Boolean fields cache the
 * complex-search and secured answers after their first computation.
 */
package oracle.adf.share.security.providers.jps;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.identitymanagement.ADFRole;
import oracle.adf.share.security.policystore.ADFAppRole;
import oracle.adf.share.security.policystore.AppPolicySupport;
import oracle.adf.share.security.policystore.AppRole;
import oracle.adf.share.security.policystore.AppRoleAttributeType;
import oracle.adf.share.security.policystore.AppRoleCategory;
import oracle.adf.share.security.policystore.PolicySupportPermission;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.adf.share.security.search.Comparator;
import oracle.adf.share.security.search.MatcherType;
import oracle.adf.share.security.search.SearchFilter;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;
import oracle.security.jps.search.SearchQuery;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;
import oracle.security.jps.service.policystore.PolicyStore;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.PolicyStoreType;
import oracle.security.jps.service.policystore.entitymanager.GrantManager;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;
import oracle.security.jps.service.policystore.info.RoleCategoryEntry;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;
import oracle.security.jps.service.policystore.search.ComparatorType;
import oracle.security.jps.service.policystore.search.GrantSearchQuery;
import oracle.security.jps.service.policystore.search.RoleCategorySearchQuery;
import oracle.security.jps.util.JpsAuth;
import oracle.security.jps.util.SubjectUtil;

/**
 * ADF Application Policy Support
 */
public class JpsAppPolicySupport extends AppPolicySupport {
  private final static String CLASS_NAME = JpsAppPolicySupport.class.getName();
  private ADFLogger _adfSecLogger = null;
  /**
   * Cached by isComplexSearchSupported; null means not yet computed.
   */
  private Boolean _complexSearch = null;
  /**
   * Cached by isCheckEnabled on first call and not recomputed afterwards for this instance.
   */
  private Boolean _isSecured = null;
  /**
   * Key looked up in the security context environment to decide whether hasPermission performs a
   * real check.
   */
  private static String POLICYSUPPORT_SECURED = "policysupport.secured";
  private JpsAppPolicyService _policyService = null;

  public JpsAppPolicySupport() {
    _adfSecLogger = ADFSecurityUtil.getADFLogger();
    _policyService = new JpsAppPolicyService();
  }

  @Override
  public List<ADFRole> getGrantedRoles() {
    return _policyService.getGrantedRoles();
  }

  @Override
  public List<String> getAllGrantedRoleNames() {
    return _policyService.getAllGrantedRoleNames();
  }

  @Override
  public void grantPermission(AppRole appRole, final Permission permission) {
    // A null role or permission is ignored silently rather than rejected.
    if (appRole == null || permission == null)
      return;
    
    // hasPermission either returns true or throws the AccessControlException from JpsAuth, so a
    // denial reaches the caller as that exception.
    if (!this.hasPermission("grant"))
    {
      throw new ADFSecurityRuntimeException("EXC_ERROR_APPLICATION_POLICY_GRANT");
    }

    
    // Throws unless the current Subject holds a role of this name, so a caller can only grant to
    // roles it is in itself.
    validateAppRole(appRole);
    // Roles of other AppRole types stand for the application role of their name.
    final Principal principal = getAppRolePrincipal(appRole);
    // When no application role of that name exists in the policy, the grant is dropped without
    // error.
    if (principal != null)
    {
      final Permission p = permission;
      internalGrantPermission(principal, p);
    }

  }

  /**
   * Replaces any existing grant of the same permission to the principal by revoking it and then
   * granting it again.
   */
  void internalGrantPermission(final Principal principal, final Permission permission)
  {
    // remove any existing grant first, ignoring failures
    internalRevokePermission(principal, permission, false);

    try {
      // The grant runs under doPrivileged so the policy-store call is checked against this code's
      // permissions rather than those of every caller on the stack.
      AccessController.doPrivileged(new PrivilegedExceptionAction() {
        
        public Object run() throws PolicyStoreException, JpsException {
          _policyService.getApplicationPolicy().grant(new Principal[] { principal }, null,
                                                      new Permission[] { permission });

          return null;
        }
      });
    } catch (PrivilegedActionException e) {
      // The wrapped cause is the PolicyStoreException or JpsException thrown by grant.
      throw new ADFSecurityRuntimeException("EXC_ERROR_APPLICATION_POLICY_GRANT", e);
    }
    
    
  }

  @Override
  public void revokePermission(AppRole appRole, final Permission permission) {
    if (appRole == null || permission == null)
      return;
    
    if (!this.hasPermission("revoke"))
    {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_ERROR_APPLICATION_POLICY_REVOKE"));
    }
    
    validateAppRole(appRole);
    
    final Principal principal = getAppRolePrincipal(appRole);
    final Permission p = permission;
    // reportException is true here, so failures other than a missing grant surface as
    // ADFSecurityRuntimeException; a null principal makes this a no-op.
    internalRevokePermission(principal, p, true);

  }

  /**
   * The principal of a JpsAppRole, or for another AppRole that of the application role of its
   * name; null when there is none.
   */
  private Principal getAppRolePrincipal(AppRole appRole) {
    if (appRole instanceof JpsAppRole)
      return ((JpsAppRole)appRole).getPrincipal();
    AppRoleEntry entry = _policyService.findAppRole(appRole.getName());
    // The entry is cast to PrincipalEntry to reach its Principal.
    return entry == null ? null : ((PrincipalEntry)entry).getPrincipal();
  }

  /**
   * With reportException false, every failure is swallowed. With true,
   * PolicyObjectNotFoundException is still ignored, so revoking a grant that does not exist is not
   * an error.
   */
  void internalRevokePermission(final Principal principal, final Permission permission,
                                boolean reportException) {
    if (null == principal) {
      return;
    }
    try {
      AccessController.doPrivileged(new PrivilegedExceptionAction() {

        public Object run() throws PolicyObjectNotFoundException, PolicyStoreException {
          _policyService.getApplicationPolicy().revoke(new Principal[] { principal }, null,
                                                       new Permission[] { permission });
          return null;
        }
      });

    } catch (PrivilegedActionException pae) {
      if (reportException && !(pae.getException() instanceof PolicyObjectNotFoundException)) {
        throw new ADFSecurityRuntimeException("EXC_ERROR_APPLICATION_POLICY_REVOKE", pae);
      }
    }
  }

  /**
   * Builds a Permission through the security context's factory from a map keyed permissionClass,
   * target and privilege; returns null when the class or resource name is missing.
   */
  Permission createPermissionInstance(String permissionClass, String resourceName, String actions) {
    if (permissionClass == null || resourceName == null)
      return null;
    Hashtable values = new Hashtable(3);
    values.put("permissionClass", permissionClass);
    values.put("target", resourceName);
    values.put("privilege", actions);
    return ADFContext.getCurrent().getSecurityContext().createPermissionInstance(values);
  }

  @Override
  public List<String> getRoleCategoryNames() {
    // Null when there is no Subject or it holds no application-role principals.
    List<JpsPrincipal> roles = internalGetAppRolesFromSubject();
    if (roles == null || roles.size() == 0)
      return null;

    List<String> names = new ArrayList(1);
    for (JpsPrincipal jpsPrincipal : roles) {
      AppRoleEntry appRoleEntry =
        _policyService.findAppRole(jpsPrincipal.getName());
      if (appRoleEntry != null) {
        String category = appRoleEntry.getRoleCategory();
        // Keeps each category once in first-seen order, e.g. roles A and B both in category X plus
        // role C in Y give [X, Y].
        if (!names.contains(category)) {
          names.add(category);
        }
      }
    }
    return names;
  }


  @Override
  public List<AppRoleCategory> getRoleCategories() {
    // Null when the Subject holds no categorized roles; otherwise every category in the policy is
    // kept if its name is one of these, in the order getRoleCategoryEntries returns them.
    List<String> names = getRoleCategoryNames();
    if (names == null || names.size() == 0)
      return null;
    List<AppRoleCategory> appRoleCategories = new ArrayList(1);
    List<RoleCategoryEntry> categories = getRoleCategoryEntries();
    for (RoleCategoryEntry category : categories) {
      if (!names.contains(category.getName()))
        continue;
      appRoleCategories.add(new JpsAppRoleCategory(category));
    }
    return appRoleCategories;
  }

  /**
   * Lists every role category in the application policy: the query has property ALL, matcher ANY
   * and a null value. It runs through RoleCategoryAction under doPrivileged, and any exception is
   * wrapped.
   */
  List<RoleCategoryEntry> getRoleCategoryEntries() {
    List<RoleCategoryEntry> categories = Collections.emptyList();
    RoleCategorySearchQuery query =
      new RoleCategorySearchQuery(RoleCategorySearchQuery.SEARCH_PROPERTY.ALL, false,
                                  ComparatorType.EQUALITY, null, SearchQuery.MATCHER.ANY);
    try {
      RoleCategoryAction action =
        new RoleCategoryAction(_policyService.getApplicationPolicy(), query);
      AccessController.doPrivileged(action);
      // The action's list is read only after doPrivileged has run it.
      categories = action.getRoleCategoryEntries();
    } catch (Exception e) {
      throw new ADFSecurityRuntimeException("EXC_GET_APPLICATION_POLICY", e);
    }

    return categories;
  }

  @Override
  public List<ADFAppRole> findAppRolesByRoleCategory(String roleCategory) {
    List<ADFAppRole> roleList = null;
    try {
      // Searches by ROLE_CATEGORY with no negation, outside doPrivileged; the result holds only
      // roles the Subject is in and is null when nothing matches.
      List<AppRoleEntry> appRoleEntries =
        _policyService.getApplicationPolicy().searchAppRoles(AppRoleSearchQuery.SEARCH_PROPERTY.ROLE_CATEGORY.name(),
                                                             roleCategory, false);
      roleList = getADFAppRoleSearchResult(appRoleEntries);
    } catch (PolicyStoreException pe) {
      if (_adfSecLogger.isFinest()) {
        pe.printStackTrace();
      }
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", pe);
    }
    return roleList;
  }

  @Override
  public List<Permission> findGrantedPermissions(AppRole appRole, String permissionClass) {
    // Null arguments and roles with no policy entry both yield an empty list; validateAppRole
    // still requires the Subject to be in the role.
    if (appRole == null || permissionClass == null)
      return Collections.emptyList();
    validateAppRole(appRole);
    final AppRoleEntry appRoleEntry = _policyService.findAppRole(appRole.getName());
    if (appRoleEntry == null)
      return Collections.emptyList();

    // Selects grants whose principal entry equals this role's entry exactly.
    GrantSearchQuery query =
      new GrantSearchQuery(GrantSearchQuery.SEARCH_PROPERTY.PRINCIPAL_ENTRY, false,
                           ComparatorType.EQUALITY, appRoleEntry, SearchQuery.MATCHER.EXACT);
    List<GrantEntry> entries = null;
    try {
      GrantManager gm =
        (GrantManager)_policyService.getApplicationPolicy().getEntityManager(GrantManager.class);
      entries = gm.getGrants(query);
    } catch (Exception poEx) {
      if (_adfSecLogger.isFinest()) {
        poEx.printStackTrace();
      }
      throw new ADFSecurityRuntimeException("EXC_GET_APPLICATION_POLICY", poEx);
    }

    List<Permission> permissions = new ArrayList(1);
    if (entries != null) {
      for (GrantEntry ge : entries) {
        ge.getName();
        List<PermissionEntry> permissionEntries = ge.getPermissionEntries();
        for (PermissionEntry pe : permissionEntries) {
          // Exact string comparison of class names, so a subclass of permissionClass does not
          // match; each match is rebuilt through createPermissionInstance.
          if (pe.getClassName().equals(permissionClass)) {
            permissions.add(createPermissionInstance(pe.getClassName(), pe.getTargetName(),
                                                     pe.getActions()));
          }
        }
      }
    }
    return permissions;
  }

  @Override
  public boolean isComplexSearchSupported() {
    // True for any policy store type other than XML. If no store is found the exception leaves the
    // cache null, so the next call retries.
    if (_complexSearch == null) {
      PolicyStore policyStore = _policyService.getPolicyStore();
      if (policyStore == null) {
        throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_GET_POLICYSTORE"));
      }
      _complexSearch = new Boolean(policyStore.getPolicyStoreType() != PolicyStoreType.XML);
    }
    return _complexSearch;
  }

  @Override
  public List<ADFAppRole> searchAppRoles(String value, AppRoleAttributeType attrType,
                                         boolean negation) {
    // Null inputs are rejected, as is an attribute type that JpsSearchFilter cannot map to a
    // search property.
    if (value == null || attrType == null) {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_PARAM"));
    }
    final String METHOD_NAME = "searchAppRoles";
    _adfSecLogger.finest("searchAppRoles value: " + value + " attrType: " + attrType +
                         ", negative: " + Boolean.toString(negation));
    List<ADFAppRole> roleList = null;
    AppRoleSearchQuery.SEARCH_PROPERTY propType = JpsSearchFilter.getSearchProperty(attrType);

    if (propType != null) {
      try {
        List<AppRoleEntry> appRoleEntries =
          _policyService.getApplicationPolicy().searchAppRoles(propType.name(), value, negation);
        roleList = getADFAppRoleSearchResult(appRoleEntries);
      } catch (PolicyStoreException pe) {
        if (_adfSecLogger.isFinest()) {
          pe.printStackTrace();
        }
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", pe);
      }
    } else {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE"));
    }
    return roleList;
  }

  @Override
  public SearchFilter createSearchFilter(String value, AppRoleAttributeType attrType,
                                         Comparator comparatorType, MatcherType matcherType) {
    return new JpsSearchFilter(value, attrType, comparatorType, matcherType);
  }

  @Override
  public SearchFilter createSearchFilter(List<SearchFilter> filters, boolean isAnd,
                                         boolean negation) {
    final String METHOD_NAME = "createSearchFilter";
    // Returns null when any filter was not built by this class.
    for (SearchFilter f : filters) {
      if (!(f instanceof JpsSearchFilter))
        return null;
    }

    // A store without complex search only gets a warning; the combined filter is still built.
    if (filters.size() > 1 && !isComplexSearchSupported()) {
      _adfSecLogger.warning(CLASS_NAME, METHOD_NAME,
                            ADFSecurityMessages.get("EXC_COMPLEX_SEARCH_NOT_SUPPORTED"));
    }

    // The third argument is !isAnd, so isAnd=false passes true there.
    return new JpsSearchFilter(filters, negation, !isAnd);
  }

  @Override
  public List<ADFAppRole> searchAppRoles(SearchFilter filter) {
    // Accepts only a JpsSearchFilter whose query is non-null; anything else raises
    // EXC_INVALID_SEARCH_FILTER.
    if (filter == null) {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_PARAM"));
    }
    List<ADFAppRole> roleList = null;
    if (!(filter instanceof JpsSearchFilter)) {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_FILTER"));
    }
    AppRoleSearchQuery query = ((JpsSearchFilter)filter).getAppRoleSearchQuery();
    if (query == null) {
      throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_FILTER"));
    }

    try {
      // AppRoleAction runs the query under doPrivileged; its entries are read afterwards, and any
      // exception is wrapped as a search error.
      AppRoleAction action =
        new AppRoleAction(_policyService.getApplicationPolicy(), query);
      AccessController.doPrivileged(action);
      List<AppRoleEntry> appRoleEntries = action.getAppRoleEntries();
      roleList = getADFAppRoleSearchResult(appRoleEntries);
    } catch (Exception e) {
      if (_adfSecLogger.isFinest()) {
        e.printStackTrace();
      }
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", e);
    }
    return roleList;
  }

  List<ADFAppRole> getADFAppRoleSearchResult(List<AppRoleEntry> appRoleEntries) {
    // Null for null or empty input. Otherwise the result can be an empty list when entries exist
    // but the Subject holds none of them.
    if (appRoleEntries == null || appRoleEntries.size() == 0) {
      _adfSecLogger.finest("-- AppRole entry not found.");
      return null;
    }
    Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();

    List<ADFAppRole> roleList = new ArrayList(1);
    for (AppRoleEntry appRoleEntry : appRoleEntries) {
      String appRoleName = appRoleEntry.getName();
      // Keeps only roles the current Subject is in, e.g. entries A, B and C with the Subject in B
      // give [B].
      if (SubjectUtil.isUserInAppRole(subject, appRoleName)) {
        JpsAppRole role =
          new JpsAppRole(((PrincipalEntry)appRoleEntry).getPrincipal(),
                         appRoleEntry.getRoleCategory());
        roleList.add(role);
      }
    }
    return roleList;
  }


  /**
   * Throws ADFSecurityRuntimeException naming the role when there is no Subject or the Subject is
   * not in the role; otherwise returns normally.
   */
  void validateAppRole(AppRole role) {
    Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
    if (subject == null) {
      _adfSecLogger.finest("No subject!");
      throw new ADFSecurityRuntimeException("EXC_ERROR_INVALID_APPROLE",
                                            ADFSecurityMessages.getBundle(),
                                            new String[] { role.getName() });
    }
    String appRoleName = role.getName();
    if (!SubjectUtil.isUserInAppRole(subject, appRoleName)) {
      throw new ADFSecurityRuntimeException("EXC_ERROR_INVALID_APPROLE",
                                            ADFSecurityMessages.getBundle(),
                                            new String[] { appRoleName });
    }
  }


  /**
   * Returns the Subject's JpsPrincipals of type JPS_APPLICATION_ROLE; null, with a warning, when
   * there is no Subject, and an empty list when it has no such principals.
   */
  private List<JpsPrincipal> internalGetAppRolesFromSubject() {
    Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
    if (subject == null) {
      _adfSecLogger.warning("No subject!");
      return null;
    }
    Iterator principalIterator = subject.getPrincipals().iterator();
    ArrayList<JpsPrincipal> roles = new ArrayList<JpsPrincipal>();
    while (principalIterator.hasNext()) {
      Principal p = (Principal)principalIterator.next();
      if (p instanceof JpsPrincipal) {
        JpsPrincipal jpsPrincipal = (JpsPrincipal)p;
        JpsPrincipalType type =
          jpsPrincipal.getPrincipalType();
        if (type == JpsPrincipalType.JPS_APPLICATION_ROLE) {
          roles.add(jpsPrincipal);
        }
      }
    }
    return roles;
  }

  boolean isCheckEnabled() {
    
    if (this._isSecured == null)
    {
      String clsName = null;

      SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
      String value = null;
      
      try
      {
        value = (String)secCtx.getEnvironment().get(POLICYSUPPORT_SECURED);
      }
      catch(Exception ex)
      {
        
      }
      // Enabled only when the value is exactly "true"; a missing value, another spelling such as
      // "TRUE", or any exception while reading leaves checks disabled.
      _isSecured = ( value != null && value.equals(Boolean.TRUE.toString()));
    }
    
    return this._isSecured;
  }
  
  boolean hasPermission(String actions)
  {
    // Outside a JEE context, or when checking is disabled, this returns true without any check.
    if (ADFContext.getCurrent().isJEE() && isCheckEnabled())
    {

      String appName = AppSecurityContext.getApplicationID();
      // The permission names the current application ID and the action, "grant" or "revoke" from
      // the callers here.
      PolicySupportPermission permission =
        new PolicySupportPermission(appName, actions);

      _adfSecLogger.finest("hasOermission: " + permission.getName() + ", " +
                           permission.getActions() + ", " + permission.getClass().getName());
      try {
    
        JpsAuth.checkPermission(permission);
      } catch(AccessControlException ex)
      {
        _adfSecLogger.info("checkPermission permission failed: " + permission.getName() + ", " +
                           permission.getActions() + ", " + permission.getClass().getName());
        ex.printStackTrace();
        
        // Rethrown unwrapped, so grantPermission and revokePermission callers receive the
        // AccessControlException itself.
        throw ex;
      }

    }
    
    return true;
  }
}
