package oracle.security.jps.internal.policystore;

import java.security.Permission;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Arrays;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;

/**
 * Stand-in for the security platform's Java policy provider (a sign-in service that can't be
 * had here). Code alone is trusted with every permission; a domain that runs for principals
 * holds the permissions that the application's grants give to any of their names.
 */
public class JavaPolicyProvider extends Policy
{
  public JavaPolicyProvider()
  {
  }

  @Override
  public boolean implies(ProtectionDomain domain, Permission permission)
  {
    // In this stub a domain with no principals is granted every permission; the platform's
    // provider also checks code-based grants instead of granting everything.
    Principal[] principals = domain.getPrincipals();
    return principals.length == 0 || granted(Arrays.asList(principals), permission);
  }

  /**
   * Whether a grant of the current application to one of the principals' names implies the
   * permission.
   */
  public static boolean granted(Iterable<? extends Principal> principals, Permission permission)
  {
    JaznData data = JaznData.get();
    JaznData.Application app = data.applications.get(AppSecurityContext.getApplicationID());
    if (app == null)
      return false;
    synchronized (data)
    {
      for (String[] grant : app.grants)
        for (Principal p : principals)
          if (grant[0].equals(p.getName()) && create(grant).implies(permission))
            return true;
    }
    return false;
  }

  /** The permission of a grant {grantee, class, target, actions}. */
  public static Permission create(String[] grant)
  {
    try
    {
      Class<?> cls = Class.forName(grant[1], true, Thread.currentThread().getContextClassLoader());
      if (grant[3] != null && !grant[3].isEmpty())
        return (Permission)cls.getConstructor(String.class, String.class).newInstance(grant[2], grant[3]);
      return (Permission)cls.getConstructor(String.class).newInstance(grant[2]);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make permission " + grant[1], e);
    }
  }
}
