/*
 * Runs an application-role search query against an application policy's role manager as a
 * privileged action, and keeps the matching entries on the object for the caller to read after the
 * run.
 */
package oracle.adf.share.security.providers.jps;

import java.security.PrivilegedExceptionAction;
import java.util.List;

import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.entitymanager.AppRoleManager;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;

class AppRoleAction implements PrivilegedExceptionAction
{
    ApplicationPolicy _appPolicy = null;
    AppRoleSearchQuery _query = null;
    List<AppRoleEntry> _appRoleEntries = null;

    public AppRoleAction(ApplicationPolicy policy, AppRoleSearchQuery query)
    {
        _appPolicy = policy;
        _query = query;
    }

    public Object run() throws Exception
    {
        AppRoleManager appRoleMgr = _appPolicy.getAppRoleManager();
        _appRoleEntries = appRoleMgr.getAppRoles(_query);
        return null;
    }

    /**
     * Returns null until run has completed; after that it holds whatever list the role manager
     * returned for the query.
     */
    public List<AppRoleEntry> getAppRoleEntries()
    {
        return _appRoleEntries;
    }
}
