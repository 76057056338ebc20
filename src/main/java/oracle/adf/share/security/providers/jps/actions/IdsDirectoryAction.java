package oracle.adf.share.security.providers.jps.actions;

import java.security.PrivilegedExceptionAction;

import oracle.igf.ids.IdentityDirectory;
import oracle.igf.ids.IdentityDirectoryFactory;
import oracle.security.jps.service.idstore.IdentityStoreException;
import oracle.security.jps.service.idstore.IdentityStoreService;

/**
 * IdsDirectoryAction
 *
 * Privileged action that obtains the default IdentityDirectory from the
 * IdentityDirectoryFactory.
 *
 */
public class IdsDirectoryAction implements PrivilegedExceptionAction {

    private IdentityDirectory idDirectory = null;

    private IdentityStoreService idStoreService = null;

    public IdsDirectoryAction(IdentityStoreService service) {
             idStoreService = service;
   }

    /**
     * The directory is stored in a field rather than returned, so callers read it through
     * getIdentityDirectory after the action runs; run itself always returns null and the service
     * passed to the constructor is not used here.
     */
    public Object run() throws IdentityStoreException {

        try {
            final IdentityDirectoryFactory factory = new IdentityDirectoryFactory();
            idDirectory = factory.getDefaultIdentityDirectory(null);
         }
        catch (Exception e) {
            e.printStackTrace();
            throw (IdentityStoreException)new IdentityStoreException(e.getMessage()).initCause(e);
        }
        return null;
    }

    /**
     * Stays null if run was never called or the factory failed; a failure in run is thrown from it.
     */
    public IdentityDirectory getIdentityDirectory() {
        return idDirectory;
    }

}
