/*
 * Keeps a security context's state in its own table of environment entries: the user principal,
 * Subject and authenticated flag are read from environment keys, and a Subject bound to the
 * calling thread takes precedence. Setting jaas.subject through addToEnvironment stamps the login
 * time that isReAuthenticated compares against. A separate cached flag is set by
 * internalSetAuthenticated and cleared by detachFromLightweightSession. Permission checks run the
 * policy as the Subject, and createPermissionInstance builds permissions by reflection.
 */
package oracle.adf.share.security;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.Permission;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.identitymanagement.UserProfile;

/**
 * A security context over its environment: the logged-in user is the environment's
 * java.naming.security.principal, the Subject its jaas.subject (or the one bound to the
 * calling thread).
 */
public class SecurityContextImpl implements SecurityContext
{
  protected static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  /**
   * getEnvironment hands out this table itself, so a jaas.subject put into it directly skips the
   * login-time stamp.
   */
  protected Hashtable mEnv = new Hashtable();
  private Boolean _authenticated;
  /**
   * System.nanoTime of the last non-null jaas.subject set through addToEnvironment; 0 before any.
   */
  private long _authenticatedAt;

  public SecurityContextImpl(Map env)
  {
    if (env != null)
      mEnv.putAll(env);
  }

  public Hashtable getEnvironment()
  {
    return mEnv;
  }

  /**
   * Sets the value; a null value removes the name. A new jaas.subject is a new login.
   */
  public void addToEnvironment(String name, Object value) throws NamingException
  {
    if (value == null)
      mEnv.remove(name);
    else
      mEnv.put(name, value);
    if ("jaas.subject".equals(name) && value != null)
      _authenticatedAt = System.nanoTime();
  }

  public Object removeFromEnvironment(String name) throws NamingException
  {
    return mEnv.remove(name);
  }

  public Subject getSubject()
  {
    // A Subject bound to the access control context, as inside Subject.doAs, wins over the
    // environment's.
    Subject bound = Subject.getSubject(AccessController.getContext());
    return bound != null ? bound : (Subject)mEnv.get("jaas.subject");
  }

  public Principal getUserPrincipal()
  {
    return (Principal)mEnv.get("java.naming.security.principal");
  }

  public String getUserName()
  {
    Principal p = getUserPrincipal();
    return p == null ? null : p.getName();
  }

  public UserProfile getUserProfile()
  {
    return new UserProfile(getUserName());
  }

  public boolean isAuthenticated()
  {
    return "true".equals(mEnv.get("oracle.adf.security.authenticated"));
  }

  public boolean isAnyoneEnabled()
  {
    return true;
  }

  /**
   * Whether permissions are checked: the environment's authorizationEnforce is "true".
   */
  public boolean isAuthorizationEnabled()
  {
    // String.valueOf lets Boolean.TRUE and "true" both count; an absent key becomes "null", so
    // false.
    return "true".equals(String.valueOf(mEnv.get("authorizationEnforce")));
  }

  /**
   * Whether a principal of the user's Subject, other than the user's own, has that name.
   */
  public boolean isUserInRole(String roleName)
  {
    Subject subject = getSubject();
    Principal user = getUserPrincipal();
    if (subject != null)
      for (Principal p : subject.getPrincipals())
        if (p.getName().equals(roleName) && !p.equals(user))
          return true;
    return false;
  }

  public boolean hasPermission(Permission permission)
  {
    return internalHasPermission(permission);
  }

  /**
   * Checks the permission for the user's Subject against the installed policy.
   */
  protected boolean internalHasPermission(Permission permission)
  {
    Subject subject = getSubject();
    if (subject == null)
      return false;
    try
    {
      // A null access context limits the check to the Subject's principals; a denial throws
      // AccessControlException, a SecurityException, giving false.
      Subject.doAsPrivileged(subject, (java.security.PrivilegedAction<Object>)() -> {
        AccessController.checkPermission(permission);
        return null;
      }, null);
      return true;
    }
    catch (SecurityException e)
    {
      return false;
    }
  }

  protected Boolean internalGetAuthenticated()
  {
    return _authenticated;
  }

  protected void internalSetAuthenticated()
  {
    _authenticated = Boolean.TRUE;
  }

  public boolean isReAuthenticated(long timestamp)
  {
    // Strict comparison: a timestamp equal to the login time gives false.
    return _authenticatedAt > timestamp;
  }

  public void detachFromLightweightSession()
  {
    _authenticated = null;
  }

  public void showPrincipals()
  {
    Subject subject = getSubject();
    if (subject != null && _adfSecLogger.isFinest())
      for (Principal p : subject.getPrincipals())
        _adfSecLogger.log(Level.FINEST, "\t" + p.getClass().getName() + ": " + p.getName());
  }

  public Permission createPermissionInstance(Hashtable values)
  {
    String target = (String)values.get("target");
    String privilege = (String)values.get("privilege");
    try
    {
      Class cls = ClassUtils.forName((String)values.get("permissionClass"));
      try
      {
        // The (target, actions) constructor is tried first, else (target); e.g. permissionClass
        // java.io.FilePermission, target /tmp, privilege read gives new FilePermission("/tmp",
        // "read").
        Constructor c = cls.getConstructor(String.class, String.class);
        return (Permission)c.newInstance(target, privilege);
      }
      catch (NoSuchMethodException e)
      {
        return (Permission)cls.getConstructor(String.class).newInstance(target);
      }
    }
    catch (Exception e)
    {
      // Any failure, including an unknown class, is wrapped with the EXC_UNEXPECTED_ERROR message.
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
  }
}
