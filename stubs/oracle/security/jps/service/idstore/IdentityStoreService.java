package oracle.security.jps.service.idstore;

import oracle.security.idm.IdentityStore;
import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the security platform's identity store service (a sign-in service that can't be
 * had here): the users and groups of META-INF/jazn-data.xml, an XML store.
 */
public class IdentityStoreService
{
  public IdentityStoreType getIdStoreType()
  {
    return IdentityStoreType.XML;
  }

  public IdentityStore getIdmStore()
  {
    return new IdentityStore(JaznData.get());
  }
}
