/*
 * Supplies the ADF security context backed by Oracle Platform Security, and chooses its behaviour
 * by whether ADFContext reports a JEE container. The constructor fills default provider class
 * names into the env map and starts the JPS configuration held by JpsServices. JpsServices later
 * supplies the application name, the anonymous user and the policy context. In JEE, subjects,
 * authentication state and role checks come from JPS utilities; outside JEE they come from the
 * superclass or the JAAS access control context. Permission checks go through
 * internalHasPermission, which uses a JPS check in JEE and a Java access-control check elsewhere,
 * records failures in the env and wraps the work in diagnostic log entries.
 */
package oracle.adf.share.security.providers.jps;

import java.security.AccessController;
import java.security.Permission;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerUtil;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.adf.share.security.SecurityEnv;
import oracle.adf.share.security.identitymanagement.UserProfile;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;
import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.util.JpsAuth;
import oracle.security.jps.util.SubjectUtil;

public class JpsSecurityContext extends SecurityContextImpl implements SecurityContext {

    /**
     * Gives each instance its own access to the JPS configuration, the application name, the
     * anonymous user and the policy context.
     */
    protected JpsServices _jpsServices = new JpsServices();

    /**
     * Because this flag is static, the non-JEE policy context is set up once for all instances,
     * not once for each context.
     */
    private static boolean _setPolicy = false;

    private static final String PERMISSION_CHECK = "Permission Check";

    /**
     * Filled lazily by getSecurityNamespace.
     */
    protected String _namespace = null;

    private static ADFLogger ADFDIAGNOSTICSSECURITYLOGGER = ADFLoggerUtil.getADFDiagnosticsSecurityLogger();
    private static final String ADF_COMPONENT_NAME = "Component";
    private static final String COMPONENT_NAME = "oracle.adf.common";

    public JpsSecurityContext() {
        this(null);
    }

    public JpsSecurityContext(Map env) {
        super(env);
        final String METHOD_NAME = "Constructor";

        // The provider type and the two application policy entries always overwrite what the
        // caller passed. The later keys only fill in values that are missing.
        mEnv.put(SecurityEnv.PROVIDER_TYPE, SecurityEnv.PROVIDER_JPS);

        mEnv.put("oracle.adf.security.application.policy.service","oracle.adf.share.security.providers.jps.JpsAppPolicyService");
        mEnv.put("oracle.adf.security.application.policy.support",JpsAppPolicySupport.class.getName());

        Object value;
        value = mEnv.get("oracle.adf.security.authentication.service");

        // This runs only when the caller's env names no authentication service. JEE gets
        // JpsAuthenticationService, plus the SSO flag when an SSO service is found, and any other
        // environment gets the JAAS service. A failing SSO lookup makes this constructor throw.
        if (value == null) {
            if (ADFContext.getCurrent().isJEE()) {
                value = "oracle.adf.share.security.providers.jps.JpsAuthenticationService";
                // In JEE, check whether SSO is enabled.
                if (JpsAuthenticationService.getSsoService() != null)
                    mEnv.put("oracle.adf.security.auth.sso", Boolean.TRUE);                        
            } else
                value = "oracle.adf.share.security.authentication.JAASAuthenticationService";

            mEnv.put("oracle.adf.security.authentication.service", value);
        }

        //Initiate JpsContextFactory and the bootstrap config
        _jpsServices.initJpsConfig();       
        
        value = mEnv.get("oracle.adf.security.identity.provider");
        if (value == null) {
            mEnv.put("oracle.adf.security.identity.provider","oracle.adf.share.security.providers.jps.JpsIdentityManagementProvider");
        }

        // elevateUser defaults to the JPS application name, which is read after initJpsConfig has
        // run, and only when authorization is enabled.
        if (isAuthorizationEnabled()) {
            // Default 'elevateUser' to the application name.
            value = mEnv.get("elevateUser");
            if (value == null)
                mEnv.put("elevateUser", _jpsServices.getApplicationName());
        }

    }

    public UserProfile getUserProfile() {
        return new UserProfile(getUserName());
    }

    public java.security.Principal getUserPrincipal() {
        java.security.Principal p = null;
        // The principal preset in the env under the JNDI principal key is used only as a fallback.
        java.security.Principal envPrincipal = (java.security.Principal) mEnv.get("java.naming.security.principal");

        // First grab the user as known by the current subject

        Subject subject = getSubject();

        if (subject != null) {
            p = SubjectUtil.getAuthenticatedUser(subject);
            if (_adfSecLogger.isFinest())
                _adfSecLogger.log(Level.FINEST,"-- JpsSecurityContext getAuthenticatedUser from JPS: " +
                             ((p == null) ? "NULL" : p.getName()));
        }

        //Print out debug logs only when there is a potential issue
        if (p != null && envPrincipal != null && !p.getName().equals(envPrincipal.getName()))
            if (_adfSecLogger.isFinest())
                _adfSecLogger.log(Level.FINEST,
                                  "-- JpsSecurityContext getUserPrincipal ACC principal not the same as Env. ACC: " +
                                  p.getName() + ", env: " + envPrincipal.getName());

        // Otherwise fall back to the principal from the env
        if (p == null && envPrincipal != null)
            p = envPrincipal;

        // The order of preference is the subject's authenticated user, then the env principal,
        // then the JPS anonymous user. For example, with no subject and no env principal, the
        // anonymous user is returned.
        if (p == null)
            p = _jpsServices.getAnonymousUser();

        return p;
    }

    public boolean isAnyoneEnabled() {
        return false;
    }

    /**
     *
     * This method is called by the security consumers. Refer to the function
     * 'isAuthenticated()' of SecurityContext Interface
     *
     * @return True/False.
     */
    public boolean isAuthenticated() {
        // Only a positive result is cached, through internalSetAuthenticated, so an
        // unauthenticated user is checked again on every call.
        Boolean authenticated = internalGetAuthenticated();
        if (authenticated != null)
            return authenticated;

        java.security.Principal p = null;
        boolean isAuthenticated;
        Subject subject = getSubject(); 
        
        // The JPS-based checks run in JEE, or outside JEE when a JAAS subject is bound to the
        // current access control context. In every other case the subject-only fallback at the end
        // applies.
        if (ADFContext.getCurrent().isJEE() || 
            (!ADFContext.getCurrent().isJEE() && (Subject.getSubject(AccessController.getContext())) != null)){

            if (subject != null) {
                // A user counts as authenticated when the subject holds the JPS authenticated
                // role, not merely because a subject exists.
                isAuthenticated = SubjectUtil.isUserInAuthenticatedRole(subject);

                if (_adfSecLogger.isFinest()) {
                    p = SubjectUtil.getAuthenticatedUser(subject);
                    String principalName = (p != null) ? p.getName() : "";
                    _adfSecLogger.log(Level.FINEST,"-- SubjectUtil.getAuthenticatedUser() " + principalName +
                                 ", SubjectUtil.isUserInAuthenticatedRole() " + isAuthenticated);
                }

                if (isAuthenticated)
                    internalSetAuthenticated();
                return isAuthenticated;
            } else {
                // Without a subject, the env principal decides. The JPS anonymous user and the
                // literal name "anonymous" count as unauthenticated, as does a null principal; any
                // other principal counts as authenticated.
                if (p == null) {
                    p = (java.security.Principal) mEnv.get("java.naming.security.principal");
                    java.security.Principal anonymous = _jpsServices.getAnonymousUser();
                    if (p != null && anonymous != null && p.getName().equals(anonymous.getName())) {
                        return false;
                    }
                }

                //Search OPSS for authenticated user.
                _jpsServices.setUseJps(true);

                java.security.Principal anonymous = _jpsServices.getAnonymousUser();
                if (p != null && anonymous != null && p.getName().equals(anonymous.getName())) {
                    return false;
                }

                if (p != null && p.getName().equals("anonymous")) {
                    return false;
                }
                
                if (p != null )
                    internalSetAuthenticated();
                return (p != null);
            }
        }
        
          // Outside JEE, with no subject on the access control context, any subject from the
          // superclass is enough to count as authenticated.
          isAuthenticated = (subject != null ? true : false);
          if (subject != null)
            internalSetAuthenticated();
            
          return isAuthenticated;
    }

    protected boolean internalHasPermission(Permission permission) {

        // The begin and end diagnostic entries wrap the check only when the diagnostics logger is
        // at CONFIG level.
        if (ADFDIAGNOSTICSSECURITYLOGGER.isConfig()) {
            LinkedHashMap<String, String> contextData = new LinkedHashMap<String, String>();
            contextData.put("Permission", permission.toString());
            contextData.put("Name", permission.getName());
            contextData.put("Actions", permission.getActions());
            contextData.put(ADF_COMPONENT_NAME, COMPONENT_NAME);
            ADFDIAGNOSTICSSECURITYLOGGER.begin(PERMISSION_CHECK, contextData);
        }

        boolean isJEE = ADFContext.getCurrent().isJEE();

        // Outside JEE, the JPS policy context is set to the application name before the first
        // check, once for all instances.
        if (!isJEE && !_setPolicy) {
            _jpsServices.setUpPolicyContext(_jpsServices.getApplicationName());
            _setPolicy = true;
        }

        boolean bOk = false;
        showPrincipals();
        try {
            if (!isJEE) {
                // With no JAAS subject on the call stack, the check runs as this context's subject
                // through doCheckPermission. With such a subject, the current access control
                // context is checked directly.
                if ((Subject.getSubject(AccessController.getContext())) == null)
                    bOk = doCheckPermission(permission);
                else {
                    if (_adfSecLogger.isFinest())
                        _adfSecLogger.log(Level.FINEST,"-- AccessController.checkPermission");
                    AccessController.checkPermission(permission);
                    bOk = true;
                }
            } else {
                bOk = doJpsCheckPermission(permission);
                debugInfo();
            }
        } catch (SecurityException e) {
            // AccessControlException is a SecurityException, so a denial from either Java check
            // ends here with bOk left false.
            _adfSecLogger.log(Level.FINEST,"\t -- doCheckPermission FAILED");
        }

        if (!bOk) {
            // Tells the caller of the SecurityContext that the permission check failed.
            mEnv.put("jaas.permissioncheck", "true");
            if (_adfSecLogger.isFinest())
                _adfSecLogger.log(Level.FINEST,"checkPermission no permission: " + permission.getName() + ", " + permission.getActions() +
                             ", " + permission.getClass().getName());
        }

        if (ADFDIAGNOSTICSSECURITYLOGGER.isConfig())
            ADFDIAGNOSTICSSECURITYLOGGER.end(PERMISSION_CHECK);

        return bOk;
    }

    private boolean doCheckPermission(final Permission permission) {
        // A null subject is treated as no grant, and no check is made.
        Subject subject = getSubject();
        if (subject == null) {
            _adfSecLogger.log(Level.FINEST,"---- doCheckPermission no subject!");
            return false;
        }
        _adfSecLogger.log(Level.FINEST,"-- doCheckPermission");
        // With a null context, doAsPrivileged checks the subject's principals against the stack
        // from this call down, ignoring callers above it. A denial throws AccessControlException,
        // which internalHasPermission catches.
        Subject.doAsPrivileged(subject, new PrivilegedAction() {
                    public Object run() {
                        AccessController.checkPermission(permission);
                        return null;
                    }
                }, null);
        return true;
    }

    private boolean doJpsCheckPermission(Permission permission) {
        if (_adfSecLogger.isFinest())
            _adfSecLogger.log(Level.FINEST,"doJpsCheckPermission permission: " + permission.getName() + ", " + permission.getActions() +
                         ", " + permission.getClass().getName());

        try {
            // A denial is returned as false. Other runtime exceptions are not caught here.
            JpsAuth.checkPermission(permission);
        } catch (java.security.AccessControlException ex) {
            _adfSecLogger.log(Level.FINE,"doJpsCheckPermission permission failed: " + permission.getName() + ", " + permission.getActions() +
                         ", " + permission.getClass().getName());
            return false;
        }
        return true;
    }

    public Permission createPermissionInstance(Hashtable values) {

        return super.createPermissionInstance(values);
    }

    QName createQName(Hashtable values) {

        // The privilege name and namespace come from the privilege and SecurityNamespace keys. For
        // example, privilege "view" with no namespace key gives QName(default namespace, "view"),
        // and a missing privilege gives null.
        String name = (String) values.get("privilege");
        _adfSecLogger.log(Level.FINE,"\t-- Privilege Name " + name);
        String namespace = (String) values.get("SecurityNamespace");
        _adfSecLogger.log(Level.FINE,"\t-- ACL Namespace " + namespace);

        if (namespace == null)
            namespace = getSecurityNamespace();

        if (name == null || namespace == null)
            return null;

        return new QName(namespace, name);
    }

    String getSecurityNamespace() {
        // The namespace is cached per instance. A null result from ADFSecurityUtil is not kept, so
        // the lookup is tried again on the next call.
        if (_namespace != null)
            return _namespace;
        if (_namespace == null)
            _namespace = ADFSecurityUtil.getSecurityNamespace();
        return _namespace;
    }

    void debugInfo() {
        if (_adfSecLogger.isFinest()) {
            // Failures in these diagnostic lookups are ignored, so logging cannot change the
            // permission result.
            try {
                String _appName = AppSecurityContext.getApplicationID();
                _adfSecLogger.log(Level.FINEST,"-- PolicyContext.getContextID() " + _appName);
                Policy _policy = java.security.Policy.getPolicy();
                _adfSecLogger.log(Level.FINEST,
                             "-- Policy.getPolicy() " + (_policy != null ? _policy.getClass().getName() : "null"));
            } catch (Exception ex) {
            }
        }
    }

    // In JEE, the subject comes from JPS
    public Subject getSubject() {
        // Outside JEE the superclass supplies the subject; in JEE it is the current JPS subject.
        if (!ADFContext.getCurrent().isJEE())
            return super.getSubject();
            
        return SubjectUtil.getCurrentSubject();
    }

    // In JEE, also check the application roles granted by JPS
    public boolean isUserInRole(String roleName) {
        // JPS application roles are consulted only in JEE, and only when the superclass check has
        // failed.
        boolean userInRole = super.isUserInRole(roleName);
        
        if (ADFContext.getCurrent().isJEE() && !userInRole) {
            Set<String> apps = new HashSet<String>(1);
            // Granted roles are looked up only for the current application's ID.
            apps.add(AppSecurityContext.getApplicationID());
            
            try {
                Set<JpsApplicationRole> appRoles = JpsAuth.getAllGrantedAppRoles(getSubject(), apps);
                if (appRoles != null) {        
                    for (JpsApplicationRole role : appRoles) {
                        // Role names are matched with case-sensitive String.equals.
                        if (role.getName().equals(roleName)) {
                            userInRole = true;
                            break;
                        }
                    }
                }                                    
            } catch (Exception e) {
                // Lookup failures are wrapped, so a failed search throws instead of returning
                // false.
                throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", e);
            }              
        }
        
        return userInRole;
    }
}
