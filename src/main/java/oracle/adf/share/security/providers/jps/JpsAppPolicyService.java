/*
 * Answers which roles the current user holds by reading principals from the security context's
 * subject and resolving them against the application's JPS policy store and the identity role
 * manager. getGrantedRoles joins non-application roles (authenticated, anonymous, enterprise,
 * directory groups) with application roles looked up in the policy store. It nests granted member
 * roles under the roles that inherit them and caches the result in session scope, keyed by the
 * granted role names. The policy store, application policy and role manager are fetched lazily and
 * kept on the instance.
 */
package oracle.adf.share.security.providers.jps;

import java.security.AccessController;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.identitymanagement.ADFIdentity;
import oracle.adf.share.security.identitymanagement.ADFIdentityType;
import oracle.adf.share.security.identitymanagement.ADFRole;
import oracle.adf.share.security.identitymanagement.Role;
import oracle.adf.share.security.identitymanagement.RoleManager;
import oracle.adf.share.security.identitymanagement.User;
import oracle.adf.share.security.policystore.AppPolicyService;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;
import oracle.security.jps.service.JpsServiceLocator;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyStore;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;
import oracle.security.jps.service.policystore.info.RoleMemberEntry;
import oracle.security.jps.util.SubjectUtil;

/**
 * JPS implementation of the AppPolicyService interface.
 * 
 * 
 */
public class JpsAppPolicyService implements AppPolicyService
{

    private ADFLogger _adfSecLogger  = ADFSecurityUtil.getADFLogger();
    private JpsServices _jpsServices = new JpsServices();
    /**
     * Set on the first getPolicyStore call and reused afterwards; _appPolicy and _roleMgr follow
     * the same lazy pattern.
     */
    private PolicyStore _policyStore = null;
    private ApplicationPolicy _appPolicy = null;
    private  RoleManager _roleMgr = null;


    /**
     * Session-scope key under which the built role list is cached together with its key and
     * timestamp.
     */
    private static final String APP_ROLES = "__jps_application_roles__";
    /**
     * Matched against the exact runtime class name, so a subclass of that group class is not
     * treated as a group.
     */
    private static final String WLS_GROUP_PRINCIPAL_CLASS = "weblogic.security.principal.WLSGroupImpl";
    

    public JpsAppPolicyService()
    {
        // Runs on construction, so JPS setup comes before every lookup made through this instance.
        _jpsServices.initJpsConfig();
    }
    
    /**
     * Collects the name of each JPS principal in the subject that is not a user principal, so role
     * principals of any other JPS type are included. Principals of other classes are ignored, and
     * a null subject yields an empty list.
     */
    @Override
    public List<String> getAllGrantedRoleNames()
    {
        List<String> roles = new ArrayList<String>();
       
        Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
        if (subject != null) 
        {
            Set<Principal> pSet = subject.getPrincipals();
            if (pSet != null || pSet.size() > 0)
            {
                Iterator principalIterator = subject.getPrincipals().iterator();
                while (principalIterator.hasNext())
                {
                    Principal p = (Principal)principalIterator.next();
                    if (p instanceof JpsPrincipal)
                    {
                        JpsPrincipalType pType = ((JpsPrincipal)p).getPrincipalType();
                        if (pType != JpsPrincipalType.JPS_SYSTEM_USER && pType != JpsPrincipalType.JPS_USER)
                            roles.add(p.getName());
                    }
                }
            }
        }
        return roles;
    }

    /**
     * Non-application roles come first in the result, followed by application roles in depth-first
     * order, with members placed before the roles that contain them.
     */
    @Override
    public List<ADFRole> getGrantedRoles() 
    {
        // get the app roles from the subject
        ArrayList<String> grantedAppRoles = getAppRolesFromSubject();
        List<ADFRole> adfRoles = null;
        
        // With no application roles in the subject, nothing is looked up or cached, and the
        // non-application roles are the answer.
        if (grantedAppRoles.size() == 0)
            return getNonAppRoles();

        // try and get the app roles collection from the context cache
        adfRoles = getAppRolesFromCache(grantedAppRoles);
        // A cache hit is returned as stored, including the non-application roles read when it was
        // built.
        if (adfRoles != null)
          return adfRoles;
          
        // get non app roles such as authenticated, enterprise, anonymous
        ArrayList<ADFRole> nonAppRoles = getNonAppRoles();
        
        // Starting from a copy of the non-application roles makes them precede every application
        // role.
        adfRoles = new ArrayList<ADFRole>(nonAppRoles);
                    
        // iterate through the granted app role names and get the app roles entries from policystore
        // first pass to create the appRoles collection
        List<ADFRole> inheritedRoles = new ArrayList<ADFRole>();
        for (Iterator iter = grantedAppRoles.iterator(); iter.hasNext();)
        {
            String jpsPrincipal = (String) iter.next();
            // Granted names with no policy-store entry are skipped rather than failing the call.
            AppRoleEntry appRoleEntry = findAppRole(jpsPrincipal);
            if (appRoleEntry == null)
                continue;
            // create one ADF App Role object for each app role entry returned 
            internalCreateAppRole(appRoleEntry, adfRoles, inheritedRoles, grantedAppRoles);                      
        }
        // second pass to strip out inherited roles
        for (Iterator memberIter = inheritedRoles.iterator(); memberIter.hasNext();)
        {
            // For each recorded member, removes the first equal entry, and only when that entry is
            // an application role, so an equal non-application role stays. What remains at the top
            // level are the granted roles not reached as another granted role's member.
            int ix = adfRoles.indexOf(memberIter.next());
            if(ix > -1 && adfRoles.get(ix).getType() == ADFIdentityType.APPLICATION_ROLE)
                adfRoles.remove(ix);
        }
        
        // The key comes from the granted names in subject order, so a later call with the same
        // names, in the same order and without reauthentication, reuses this list.
        cacheAppRoles(adfRoles, grantedAppRoles);
        
        return adfRoles;
    }
    
    /**
     * Looks the store up once through the JPS service locator; both a null lookup and a lookup
     * failure surface as ADFSecurityRuntimeException.
     */
    PolicyStore getPolicyStore()
    {
        if (_policyStore == null)
        {
           try
           {
               _policyStore = (PolicyStore)JpsServiceLocator.getServiceLocator().lookup(PolicyStore.class);
               if (_policyStore == null)
               {
                   _adfSecLogger.log(Level.INFO, "-- Failed to get policystore");
                   throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_GET_POLICYSTORE"));
               }
           }
           catch(Exception e)
           {
                throw new ADFSecurityRuntimeException("EXC_GET_POLICYSTORE", e);
           }  
        }
        return _policyStore;
    }
    
    /**
     * The lookup runs as a privileged action, so it executes with this code's own permissions
     * regardless of its callers. A missing policy or any other failure becomes
     * ADFSecurityRuntimeException, and only a found policy is kept.
     */
    ApplicationPolicy getApplicationPolicy()
    {
       if (_appPolicy == null)
           try
           {
            AppPolicyAction aa = new AppPolicyAction(getPolicyStore(), _jpsServices.getApplicationName());
            AccessController.doPrivileged(aa);
            _appPolicy = aa.getApplicationPolicy(); 
           }
           catch(Exception e)
           {
                throw new ADFSecurityRuntimeException("EXC_GET_APPLICATION_POLICY", e);
           }
               
       return _appPolicy;
    }
    
    
    /**
     * Without a subject in the security context the user is the anonymous one. Only JPS
     * application role principals are collected, by name.
     */
    private ArrayList<String> getAppRolesFromSubject()
    {
        Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
        if (subject == null)
            subject = SubjectUtil.getAnonymousSubject();
        Iterator principalIterator = subject.getPrincipals().iterator();
        // Names keep the subject's principal iteration order, which also decides the cache key.
        ArrayList<String> roles = new ArrayList();
        
        while (principalIterator.hasNext())
        {
            Principal p = (Principal)principalIterator.next();
            if (p instanceof JpsPrincipal)
            {
                JpsPrincipalType type = ((JpsPrincipal)p).getPrincipalType();
                if (type == JpsPrincipalType.JPS_APPLICATION_ROLE)
                    roles.add(p.getName());
            }
        }
        return roles;        
    }
    
    
    /**
     * Unlike the other subject readers, it has no anonymous fallback, so it needs a subject in the
     * security context.
     */
    private ArrayList<Principal> getEnterpriseRoles()
    {
        Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
        Iterator principalIterator = subject.getPrincipals().iterator();
        ArrayList<Principal> enterpriseRoles = new ArrayList<Principal>();
        
        while (principalIterator.hasNext())
        {
            Principal p = (Principal)principalIterator.next();
            if ((p instanceof JpsPrincipal) && ((JpsPrincipal)p).getPrincipalType() == JpsPrincipalType.JPS_ENTERPRISE_ROLE)
                enterpriseRoles.add(p);
        }
        return enterpriseRoles;
    }
    
    /**
     * Authenticated and anonymous principals are wrapped directly. Enterprise roles and directory
     * group principals are resolved through the role manager and dropped when it finds nothing.
     * User and application role principals add nothing here.
     */
    private ArrayList<ADFRole> getNonAppRoles()
    {
        Subject subject = ADFContext.getCurrent().getSecurityContext().getSubject();
        if (subject == null)
            subject = SubjectUtil.getAnonymousSubject();
        ArrayList<ADFRole> adfRoles = new ArrayList();        
        Iterator principalIterator = subject.getPrincipals().iterator();
        
        while (principalIterator.hasNext())
        {
            Principal p = (Principal)principalIterator.next();
            ADFRole adfRole = null;
            
            if (p instanceof JpsPrincipal)
            {
                JpsPrincipalType type = ((JpsPrincipal)p).getPrincipalType();
                
                if (type == JpsPrincipalType.JPS_AUTHENTICATED_ROLE)
                    adfRole = new JpsAuthenticatedRole(p);
                else if (type == JpsPrincipalType.JPS_ANONYMOUS_ROLE)
                    adfRole = new JpsAnonymousRole(p);
                else if (type == JpsPrincipalType.JPS_ENTERPRISE_ROLE)
                    adfRole = findRole(p);                    
            }
            else
            {
                if (p.getClass().getName().equals(WLS_GROUP_PRINCIPAL_CLASS))
                {
                    adfRole = findRole(p);                    
                }
            }
            
            if (adfRole != null)
                adfRoles.add(adfRole);
        }
        return adfRoles;
    }

    /**
     * Returns the first matching entry. A null or empty result gives null, several entries are
     * logged as a warning but still yield the first, and a policy-store failure becomes
     * ADFSecurityRuntimeException.
     */
    AppRoleEntry findAppRole(String roleName)
    {
       try
       {
        // Get role entry from the policy store
        List<AppRoleEntry> appRoleEntries = getApplicationPolicy().searchAppRoles(roleName);
        if (appRoleEntries == null || appRoleEntries.size() == 0)
            return null;
        if (appRoleEntries.size() > 1)
            _adfSecLogger.log(Level.WARNING, "-- Too many App role entry Found " + roleName);
        return appRoleEntries.get(0);
       }
       catch(PolicyStoreException e)
       {
          throw new ADFSecurityRuntimeException("EXC_GET_POLICYSTORE", e);
       }
    }

    /**
     * The role manager's result is cast to ADFRole; a null result passes through and
     * getNonAppRoles skips it.
     */
    private ADFRole findRole(Principal rolePrincipal)
    {
        Role role = null;
        RoleManager roleMgr = getRoleManager();
        if (roleMgr != null)
            role = roleMgr.getRole(rolePrincipal);
        return (ADFRole)role;
    }
    
    private RoleManager getRoleManager()
    {
        if (_roleMgr == null)
            _roleMgr = new RoleManager();
        return _roleMgr;
    }
    
    /**
     * Recursive method capable of multiple levels of member inheritance. 
     * 
     * @param appRoleEntry
     * @param appRoles
     * @param inheritedAppRoles
     * @param grantedAppRoles
     * @return the created application role
     */
    private JpsAppRole internalCreateAppRole(AppRoleEntry appRoleEntry, List<ADFRole> appRoles, List<ADFRole> inheritedAppRoles, ArrayList<String> grantedAppRoles)
    {
        // Create the appRole
        JpsAppRole appRole = new JpsAppRole(((PrincipalEntry)appRoleEntry).getPrincipal());
        
        // Add AppRole Members (inherited)
        List<RoleMemberEntry> appRoleMemberEntries = appRoleEntry.getInheritedAppRoleMemberEntries();
        // Only inherited members that the subject also holds become members, so the built
        // hierarchy is limited to the user's own grants.
        for (Iterator memberIter = appRoleMemberEntries.iterator(); memberIter.hasNext();)
        {
            RoleMemberEntry memberEntry = (RoleMemberEntry)memberIter.next();
            String memberName = memberEntry.getPrincipalName();
            // A member already built under that name is reused, so a role reached through two
            // parents is not looked up again.
            JpsAppRole member = getAppRoleFromCollection(appRoles, memberName);
            if (member == null)
            {
                if(!grantedAppRoles.contains(memberName))
                  continue;
                // Recursion builds the member and its own granted members, adding them to appRoles
                // before this role, which is added only after its member loop.
                AppRoleEntry memberAppRoleEntry =  findAppRole(memberName);
                if (memberAppRoleEntry != null)
                  member = internalCreateAppRole(memberAppRoleEntry, appRoles, inheritedAppRoles, grantedAppRoles);
            }
            if (member == null)
                continue;
            // Add member
            appRole.addMember(member);
            // Remember inherited roles
            if (inheritedAppRoles.indexOf(member) == -1)
                inheritedAppRoles.add(member);
        }
        
        // add the current user if a direct member
        internalCreateEnterpriseMember(appRoleEntry, appRole);
        
        // Add app role (not inherited)
        if (appRoles.indexOf(appRole) == -1)
            appRoles.add(appRole);

        // Returns the newly built object even when an equal role was already in the list and this
        // one was not added.
        return appRole;
    }
    
    /**
     * Add the current user as a member of the specified application role if the user is one of its member entries.
     * @param appRoleEntry
     * @param appRole
     */
    private void internalCreateEnterpriseMember(AppRoleEntry appRoleEntry, JpsAppRole appRole)
    {
        List<RoleMemberEntry> roleMemberEntries =  appRoleEntry.getMemberEntries();
        
        for(Iterator roleMemberIter = roleMemberEntries.iterator(); roleMemberIter.hasNext();)
        {
            RoleMemberEntry memberEntry = (RoleMemberEntry)roleMemberIter.next();
            
            if(memberEntry == null)
               continue;
               
            Principal principal = memberEntry.getPrincipal();
            
            User user = null;
            
            // Each direct member entry whose principal name equals the current user name adds a
            // new User of that name, so the user appears only when listed directly on the role.
            if (principal.getName().equals(ADFContext.getCurrent().getSecurityContext().getUserName()))
            {
               user = new User(principal.getName());
            }
            
            if (user != null)
                appRole.addMember((ADFIdentity)user);
        }
    }
    
    /**
     * Matches by exact name; only application roles are candidates, so a directory group of the
     * same name is skipped.
     */
    private JpsAppRole getAppRoleFromCollection(List<ADFRole> appRoles, String memberName)
    {
        for(ADFRole appRole : appRoles)
        {
            if (appRole instanceof JpsAppRole && appRole.getName().equals(memberName))
                return (JpsAppRole)appRole;
        }
        return null;
    }
    
    /**
     * A cached list is returned only if the user has not reauthenticated since it was stored and
     * its key matches the current granted names. Otherwise the stale entry is removed, and null
     * makes the caller rebuild.
     */
    private  List<ADFRole> getAppRolesFromCache(ArrayList<String> grantedAppRoles) 
    {
       Map map = ADFContext.getCurrent().getSessionScope();
       Object data = map.get(APP_ROLES);
       if (data == null)
          return null;
       
       AppRolesContainer container = (AppRolesContainer)data;
       
       if (!ADFContext.getCurrent().getSecurityContext().isReAuthenticated(container.getTimestamp()) && container.getKey() == getKey(grantedAppRoles))
          return container.getAppRoles();
       else
         map.remove(APP_ROLES);
       
       return null;      
    }
    
    private void cacheAppRoles(List<ADFRole> appRoles, ArrayList<String> grantedAppRoles)
    {        
        AppRolesContainer container = new AppRolesContainer(appRoles, getKey(grantedAppRoles));
        ADFContext.getCurrent().getSessionScope().put(APP_ROLES, container);
    }
    
    /**
     * Uses the list hash, which depends on both the names and their order: ["a"] gives 31*1+97 =
     * 128, ["a","b"] gives 31*128+98 = 4066, and ["b","a"] gives 31*129+97 = 4096.
     */
    int getKey(ArrayList<String> grantedAppRoles)
    {
        return grantedAppRoles.hashCode();
    }
    
    
}
