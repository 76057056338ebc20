/*
 * Static lookups of the security platform's identity store service, then of its identity store or
 * identity directory from that service; callers pass the service from
 * getDefaultIdentityStoreService into the other two.
 */
package oracle.adf.share.security.providers.jps;

import java.security.AccessController;

import oracle.adf.share.security.providers.jps.actions.IdsDirectoryAction;
import oracle.igf.ids.IdentityDirectory;
import oracle.security.idm.IdentityStore;
import oracle.security.jps.service.JpsServiceLocator;
import oracle.security.jps.service.idstore.IdentityStoreService;

/**
 * Reaches the security platform's identity store.
 */
public class JpsUtil
{
  public static IdentityStoreService getDefaultIdentityStoreService() throws Exception
  {
    return (IdentityStoreService)JpsServiceLocator.getServiceLocator().lookup(IdentityStoreService.class);
  }

  public static IdentityStore getDefaultIdentityStore(IdentityStoreService service) throws Exception
  {
    return service.getIdmStore();
  }

  /**
   * The identity directory, fetched under privilege.
   */
  public static IdentityDirectory getDefaultIdentityDirectory(IdentityStoreService service) throws Exception
  {
    IdsDirectoryAction action = new IdsDirectoryAction(service);
    // The action stores the directory as a side effect, so it is read from the action after
    // doPrivileged returns.
    AccessController.doPrivileged(action);
    return action.getIdentityDirectory();
  }
}
