/*
 * Looks up the policy of one named application from a policy store inside a privileged action. The
 * caller runs it through AccessController and then reads the result from this object, since run
 * itself returns null.
 */
package oracle.adf.share.security.providers.jps;

import java.security.PrivilegedExceptionAction;

import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyStore;

class AppPolicyAction implements PrivilegedExceptionAction
{

    String _appName = null;
    PolicyStore _policyStore = null;
    ApplicationPolicy appPolicy = null;

    public AppPolicyAction(PolicyStore policyStore, String appName)
    {
        _appName = appName;
        _policyStore = policyStore;
    }

    public Object run() throws Exception
    {
        // A missing policy becomes an exception, so after a successful run the getter never
        // returns null.
        appPolicy =  _policyStore.getApplicationPolicy(_appName);
        
        if(appPolicy == null)
            throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_GET_APPLICATION_POLICY"));
        
        return null;
    }

    public ApplicationPolicy getApplicationPolicy()
    {
        return appPolicy;
    }
}
