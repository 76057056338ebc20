package oracle.security.jps.service;

import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.jps.service.policystore.PolicyStore;

/**
 * Stand-in for the security platform's ServiceLocator (a sign-in service that can't be had
 * here).
 */
public class ServiceLocator
{
  private final PolicyStore _policyStore = new PolicyStore();

  /**
   * The service of that type, or null.
   */
  public Object lookup(Class<?> serviceClass)
  {
    if (serviceClass == IdentityStoreService.class)
      return new IdentityStoreService();
    return serviceClass == PolicyStore.class ? _policyStore : null;
  }
}
