package oracle.security.jps.service.policystore;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the security platform's PolicyStore (a sign-in service that can't be had here):
 * the applications of META-INF/jazn-data.xml, an XML store.
 */
public class PolicyStore
{
  /**
   * The policy of the application, or null when jazn-data.xml has none of that name.
   */
  public ApplicationPolicy getApplicationPolicy(String applicationName) throws PolicyStoreException
  {
    JaznData data = JaznData.get();
    JaznData.Application app = data.applications.get(applicationName);
    return app == null ? null : new ApplicationPolicy(data, app);
  }

  public PolicyStoreType getPolicyStoreType()
  {
    return PolicyStoreType.XML;
  }
}
