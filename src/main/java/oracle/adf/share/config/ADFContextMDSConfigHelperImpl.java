/*
 * Opens MDS sessions and looks up MDS instances for an ADFContext. createMDSSession takes the
 * configured MDSInstance and swaps in a tenant instance when multi-tenancy is enabled. It then
 * opens a session with options from createSessionOptions and a handler from createStateHandler,
 * and adds a fresh lock object when isLockedMDSSession is true. The options carry a customization
 * config from getCustConfig, which turns the user and role values from ADFMDSConfig into one class
 * list mapped at the root path. getMDSInstance replaces a released instance and then applies the
 * same tenant mapping.
 */
package oracle.adf.share.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.ResourceKey;
import oracle.adf.share.config.resources.Messages;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.adfinternal.share.config.ADFContextMDSLockConfigHelper;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.core.UserStateHandler;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.multitenancy.TenantId;
import oracle.mds.versioning.VersionContext;

public class ADFContextMDSConfigHelperImpl
  extends MDSTransManager
  implements ADFContextMDSConfigHelper, ADFContextMDSLockConfigHelper {
    /**
     * Supplies the localized warning texts logged by getTenantMDSInstance.
     */
    private static final ResourceBundle _resBundle = ResourceBundle
            .getBundle(Messages.class.getName());
    private static ADFLogger _logger =
        ADFLogger.createADFLogger(ADFContextMDSConfigHelperImpl.class);

    /**
     * Registers this object through MDSTransManager.storeMDSTransManager; any Exception there is
     * only logged as a warning, so the constructor does not fail on it.
     */
    public ADFContextMDSConfigHelperImpl() {
        try {
            MDSTransManager.storeMDSTransManager(this);
        } catch (Exception e) {
            _logger.warning(e);
        }
    }


    /**
     * Any Exception is logged at info and wrapped in a new ADFShareException with
     * MDS_SESSION_CREATE_ERROR. This includes the ADFShareException from getTenantMDSInstance,
     * which is unchecked because that method declares no throws clause.
     */
    public Object createMDSSession(ADFContext adfcontext) {
        try {
            MDSInstance mdsinstance =
                (MDSInstance)adfcontext.getADFConfig().getMDSInstance();
            // The tenant swap happens before the session is created, so the session is opened on
            // the tenant instance.
            mdsinstance = getTenantMDSInstance(adfcontext, mdsinstance);
            if(isLockedMDSSession()) {
                // A new lock object is made for each locked session and stored before
                // createSession, so getSessionLock hands that same object to the session.
                setSessionLock(new Object());
                return mdsinstance.createSession(createSessionOptions(adfcontext),
                                                 createStateHandler(adfcontext),
                                                 getSessionLock());
            } else {    
                // An unlocked session resets the stored lock to null, so a lock from an earlier
                // locked session is not kept.
                setSessionLock(null);
                return mdsinstance.createSession(createSessionOptions(adfcontext),
                                                 createStateHandler(adfcontext));
            }
        } catch (Exception ex) {
            _logger.info(ex);
            throw new ADFShareException(ResourceKey.MDS_SESSION_CREATE_ERROR, ex);
        }
    }

    /**
     * Returns an ADFUserStateHandler for an HTTP context whose environment is a
     * ServletEnvironment, or for a non-HTTP context of type 3. Every other case returns null, and
     * the session is then created with a null handler.
     */
    protected UserStateHandler createStateHandler(ADFContext adfcontext) {
        if(adfcontext.isHttpContext()) {
            if(adfcontext.getEnvironment() instanceof ServletEnvironment)                
                return new ADFUserStateHandler();
        } else {
            if(adfcontext.getContextType() == 3) 
                return new ADFUserStateHandler();
        }
        return null;
    }
    /**
     * Isolation level, version context, version creator and customization policy all stay null.
     * Only the locale and the config from getCustConfig are set, and getCustConfig may itself
     * return null.
     */
    protected SessionOptions createSessionOptions(ADFContext adfcontext) {
        SessionOptions sessionOptions = null;
        Object servletContext = null;
        CustomizationPolicy custPolicy = null;
        IsolationLevel isolationLevel = null;
        Locale locale = adfcontext.getLocale();
        CustConfig custconfig = getCustConfig(adfcontext);
        VersionContext versionContext = null;
        String versionCreator = null;
     
        if(adfcontext.isHttpContext()) {
            if(adfcontext.getEnvironment() instanceof ServletEnvironment)                
                servletContext =  adfcontext.getEnvironment().getContext();
        }  else {
             // Type 3 contexts read getContextObject and first check hasEnvironment, while HTTP
             // servlet contexts read getContext.
             if(adfcontext.getContextType() == 3) {
                 if(adfcontext.hasEnvironment())
                    servletContext = adfcontext.getEnvironment().getContextObject();
             }
        } 
        // A servlet context, when found, is passed through the seven-argument constructor;
        // otherwise the six-argument form is used.
        if(servletContext != null){
            sessionOptions = new SessionOptions(isolationLevel, locale,
                                                custconfig, versionContext,
                                                versionCreator, custPolicy,
                                                servletContext);
        } else {
            sessionOptions =  new SessionOptions(isolationLevel, locale, custconfig,
                                                 versionContext, versionCreator,
                                                 custPolicy);
        }
        
        // A SessionOptionsFactory found for the context gets the built options and its result
        // replaces them.
        SessionOptionsFactory optionsFactory =
            ConfigUtils.findSessionOptionsFactory(adfcontext);
        if(optionsFactory != null)
            sessionOptions = optionsFactory.createSessionOptions(sessionOptions);

        return sessionOptions;
    }

    /**
     * A null list returns null, meaning no customization config. An empty list gives
     * CustConfig.NO_CUSTOMIZATIONS. Otherwise element 0 is the user value and elements 1 onward
     * are role values.
     */
    protected CustConfig getCustConfig(ADFContext adfcontext) {
        CustConfig custConfig = null;
        try {
            List ccValuesList = ADFMDSConfig.getMDSCCValuesForEdit();
            if (ccValuesList != null && ccValuesList.size() == 0) {
                custConfig = CustConfig.NO_CUSTOMIZATIONS;
            } else {
                if (ccValuesList != null && ccValuesList.size() > 0) {
                    CustomizationClass[] custClasses = null;
                    ArrayList ccs = new ArrayList(4);
                    String[] roleValues = null;
                    ADFUserCC userCC = null;

                    // A null first element skips the user class, so only role classes remain.
                    if (ccValuesList.get(0) != null) {
                        userCC = new ADFUserCC();
                        userCC.setValue(((String)ccValuesList.get(0)));
                    }

                    // For a list [u1, r1, r2], roleValues becomes [r1, r2] and ccs ends as
                    // [rolesCC, userCC]. Roles are always added before the user class.
                    if (ccValuesList.size() > 1) {
                        roleValues = new String[ccValuesList.size() - 1];
                        for (int j = 1; j < ccValuesList.size(); j++) {
                            String val = (String)ccValuesList.get(j);
                            roleValues[j - 1] = val;
                        }
                        ADFRolesCC rolesCC = new ADFRolesCC();
                        rolesCC.setValue(roleValues);
                        ccs.add(rolesCC);
                    }

                    if (userCC != null)
                        ccs.add(userCC);

                    // If the list is [null], ccs stays empty and the mapping gets an empty
                    // CustClassList rather than NO_CUSTOMIZATIONS.
                    custClasses = (CustomizationClass[])ccs.toArray(new CustomizationClass[ccs.size()]);
                    //always associate the custClasses with root of Metadata partition
                    custConfig =
                            new CustConfig(new CustClassListMapping[] { new CustClassListMapping("/",
                                                                                                 null,
                                                                                                 null,
                                                                                                 new CustClassList(custClasses))
                                                                      });
                }
            }
        }
        catch (ADFShareException ex) {
            // An ADFShareException is rethrown unchanged so it is not wrapped twice. Any other
            // failure, such as a ClassCastException from a non-String element, is wrapped with
            // MDS_CUST_CONFIG_ERROR.
            throw ex;
        }
        catch (Exception ex) {
            _logger.info(ex);
            throw new ADFShareException(ResourceKey.MDS_CUST_CONFIG_ERROR, ex);
        }
        return custConfig;
    }

    /**
     * Passes false to getMDSInstance. A null result does nothing; otherwise the instance is
     * released by name and the name is logged at info.
     */
    public void releaseMDSInstance(ADFContext adfcontext) {
        MDSInstance mdsinstance =
            (MDSInstance)adfcontext.getADFConfig().getMDSInstance(false);
        if (mdsinstance != null) {
            _logger.info("Releasing MDSInstance:" + mdsinstance.getName());
            MDSInstance.releaseInstance(mdsinstance.getName());
        }
    }

    /**
     * If the cached instance has been released, the MDSInstance entry is removed from the MDS
     * config map. getMDSInstance is then called again to get an instance in place of the released
     * one.
     */
    public Object getMDSInstance(ADFContext adfcontext) {
        MDSInstance mdsinstance =
            (MDSInstance)adfcontext.getADFConfig().getMDSInstance();
        if (mdsinstance != null && mdsinstance.isReleased()) {
            Map map =
                (Map)adfcontext.getADFConfig().getConfigObject("http://xmlns.oracle.com/adf/mds/config");
            if (map != null && map.containsKey("MDSInstance")) {
                map.remove("MDSInstance");
            }
            mdsinstance =
                    (MDSInstance)adfcontext.getADFConfig().getMDSInstance();
        }
        // The tenant mapping is applied whether or not the instance was replaced.
        mdsinstance = getTenantMDSInstance(adfcontext, mdsinstance);
        return mdsinstance;
    }
    
    /**
     * Checks if the passed in metadata instance is multi-tenant enabled,
     * and if so returns the tenant-specific metadata instance for the
     * enterprise of the given context.
     * 
     * @param adfcontext The ADF context
     * @param globalInstance Global ("shared") metadata instance
     * @return Tenant-specific metadata instance, or the original 
     * global instance if it is not multi-tenant enabled or no enterprise id is set
     */            
    private MDSInstance
        getTenantMDSInstance(ADFContext adfcontext, 
                             MDSInstance globalInstance
                             ) {                             
        // Defaults to the global instance. It is returned unchanged when multi-tenancy is off,
        // when the instance is null, or when the enterprise id is null.
        MDSInstance tenantInstance = globalInstance;
        if (isMultiTenantEnabled(globalInstance)) {
            String enterpriseId = adfcontext.getEnterpriseId();
            // A null enterprise id keeps the global instance and logs a warning. At finest level
            // it also logs the current thread's stack so the caller can be found.
            if (enterpriseId == null) {
                if (_logger.isWarning()) {
                    _logger.warning(_resBundle.getString("MDS_GLOBAL_TENANT_WARNING"), 
                                    new Object[] {ADFContextMDSConfigHelperImpl.class.getName()});
                }
                if (_logger.isFinest()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getTenantMDSInstance stack trace:\n");
                    StackTraceElement[] stes =
                        Thread.currentThread().getStackTrace();
                    for (StackTraceElement ste : stes) {
                        sb.append(ste.toString());
                        sb.append("\n");
                    }
                    _logger.finest(sb.toString());
                }
            }
            else{
                if (_logger.isFinest()) {
                    String enterpriseName = adfcontext.getEnterpriseName();
                    _logger.finest("Get MDS instance, enterprise id: " + enterpriseId + ", enterprise name: " + enterpriseName);
                }
                try {
                    // The enterprise id must parse as a long; for example "1001" gives the tenant
                    // id 1001. A non-numeric id throws NumberFormatException, which is caught
                    // below.
                    TenantId tenantId = TenantId.create(Long.parseLong(enterpriseId));
                    // The tenant instance reuses the global instance's name and MDS config, keyed
                    // by the tenant id.
                    tenantInstance = 
                        MDSInstance.getOrCreateInstance(globalInstance.getName(), 
                                                        globalInstance.getMDSConfig(), 
                                                        tenantId);
                }
                catch (Exception e) {
                    if (_logger.isWarning()) {
                        String enterpriseName = adfcontext.getEnterpriseName();
                        _logger.warning(_resBundle.getString("ADFCONTEXT_ENTERPRISE_ERROR"), 
                                                       new Object[] {e.getMessage(), enterpriseId, enterpriseName});
                    }
                    // A parse failure or an instance creation failure is logged at warning with
                    // the message, id and name. It then becomes an ADFShareException with
                    // MDS_TENANT_INSTANCE_ERROR.
                    throw new ADFShareException(ResourceKey.MDS_TENANT_INSTANCE_ERROR, e);
                }
            }
        }
        return tenantInstance; 
    }  
    
    /**
     * Returns true if this MDS instance is multi-tenant enabled
     */                                
    private boolean 
    isMultiTenantEnabled(MDSInstance mdsinstance) {
        // A null instance counts as not multi-tenant, so callers may pass null safely through
        // getTenantMDSInstance.
        return ((mdsinstance != null) && 
                mdsinstance.isMultiTenantEnabled());
    }

    /**
     * Stores MDS user state in the session scope of ADFContext.getCurrent() at each call. This is
     * the context current when the call is made, not the one the handler was created for.
     */
    private class ADFUserStateHandler implements UserStateHandler {
        public ADFUserStateHandler() {
            super();
        }
      
        public Object getAttribute(String name) {
            return ADFContext.getCurrent().getSessionScope().get(name);
        }

        public void setAttribute(String name, Object object) {
            ADFContext.getCurrent().getSessionScope().put(name, object);
        }
    }

    
}
