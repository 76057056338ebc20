/*
 * Builds the MDS session options for a request and points them at a sandbox when one is named in
 * the ADF session scope. createSessionOptions reads the sandbox name through getSandboxName and
 * turns it into a version context. It then copies the other settings from the incoming options
 * into a new SessionOptions that uses this factory's isolation level. setSandboxNameInSession and
 * getSandboxNameFromSession share the session entry under SBOX_SESSION_KEY, so a sandbox set
 * through the setter applies to the next options built in that session.
 */
package oracle.adf.share.mds;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.config.SiteCC;
import oracle.adf.share.config.resources.Messages;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.naming.Namespace;
import oracle.mds.sandbox.Sandbox;
import oracle.mds.sandbox.SandboxHelper;
import oracle.mds.sandbox.SandboxNotFoundException;
import oracle.mds.sandbox.SandboxUsage;
import oracle.mds.versioning.VersionContext;

public class ADFSessionOptionsFactoryImpl implements SessionOptionsFactory {

    /**
     * Session-scope key for the sandbox name; the setter, the getter and the sandbox-not-found
     * handler all use it.
     */
    public static final String SBOX_SESSION_KEY="sboxname";
    private static ADFLogger _LOG = ADFLogger.createADFLogger(ADFSessionOptionsFactoryImpl.class);
    private static final ResourceBundle _resBundle = ResourceBundle.getBundle(Messages.class.getName());

    /**
     * Every SessionOptions built here gets this level in place of the incoming one, so callers
     * change it only through setIsolationLevel; starts as SNAPSHOT.
     */
    private oracle.mds.core.IsolationLevel mIsolationLevel = oracle.mds.core.IsolationLevel.SNAPSHOT;

    public ADFSessionOptionsFactoryImpl() {
         if (_LOG.isFine()) {
             _LOG.fine("Using ADFSessionOptionsFactory");
         }
        
    }

    
    public oracle.mds.core.IsolationLevel getIsolationLevel()
    {
      return mIsolationLevel;
    }

    public void setIsolationLevel(oracle.mds.core.IsolationLevel v)
    {
      mIsolationLevel = v;
    }


    public SessionOptions createSessionOptions(SessionOptions sessionOptions, String mode) {
        Sandbox mysandbox = null;
        String sandboxName = null;
        try {
            oracle.mds.core.IsolationLevel isolationLevel =
                sessionOptions.getIsolationLevel();
            // A null or empty name means no sandbox, and the incoming version context is then kept
            // unchanged.
            sandboxName = getSandboxName();          
                if (_LOG.isFine()) {
                    _LOG.fine("\"Sandbox Name from session: \"" + sandboxName);             
                }   
            VersionContext sandboxLabel = sessionOptions.getVersionContext();
            CustConfig custConfig = sessionOptions.getCustConfig();
            // If no sandbox is set, return session options without a sandbox
            if (sandboxName != null && !"".equals(sandboxName)) {
            MDSInstance mdsInstance = (MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject();
            Namespace[] allValidNameSpaces =
                oracle.adf.share.mds.SandboxNamespaceConfig.getNameSpaces();
            Namespace allCustDocsNameSpace  = allValidNameSpaces[0];
            // The usage covers every namespace from SandboxNamespaceConfig, and the version
            // context built from it replaces the incoming one.
            SandboxUsage  sandboxUsage = SandboxUsage.createSandboxUsage(sandboxName,allValidNameSpaces);
            sandboxLabel = SandboxHelper.get(mdsInstance).createVersionContext(sandboxUsage);
            if (_LOG.isFine()) {
              _LOG.fine("Returning session options with the versioncontext: "+ sandboxName);
            } 
          } else {
            if (_LOG.isFine()) {
              _LOG.fine("Returning session options without the versioncontext");
            }    
          }    
            isolationLevel = mIsolationLevel;
            // The servlet context is passed on only when the incoming options carry one. Locale,
            // customization config, version creator name and customization policy are copied in
            // both branches.
            if (sessionOptions.getServletContextAsObject() != null) {
              return new SessionOptions(isolationLevel,
                                        sessionOptions.getLocale(),
                                        custConfig, sandboxLabel,
                                        sessionOptions.getVersionCreatorName(),
                                        sessionOptions.getCustomizationPolicy(),                             sessionOptions.getServletContextAsObject());  
              
            } else {
              return new SessionOptions(isolationLevel,
                                     sessionOptions.getLocale(),
                                     custConfig, sandboxLabel,
                                     sessionOptions.getVersionCreatorName(),
                                     sessionOptions.getCustomizationPolicy());
            }    
        } 
        catch (SandboxNotFoundException sbnf) {
            //Sandbox was set by application but, could not be found in MDS
            _LOG.severe("Sandbox " + sandboxName + " not found", sbnf);
            //reset the session state
            setSandboxNameInSession(null);
            // The stale name has just been removed from the session, so the next call builds
            // options without a sandbox instead of failing the same way. The message includes the
            // missing sandbox's name.
            throw new ADFShareException(MessageFormat.format(_resBundle.getString("ADFCONTEXT_SESSOPT_SBOX_ERR"), sandboxName));
        } 
        catch (Exception e) {
            _LOG.severe("Exception is ADFSessionOptionsFactoryImpl", e);
            // Any other failure, including one while building the version context, is logged and
            // wrapped, so callers see only ADFShareException.
            throw new ADFShareException(_resBundle.getString("ADFCONTEXT_SESSOPT_CREATE_ERR"), e); 
        }        
    }

    @Override
    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        return createSessionOptions(defaultOptions, null);
    }

    /**
     * Null removes the entry rather than storing null. After a put, the map is handed back through
     * putScope. Without a session scope nothing is stored, and the call only logs.
     */
    public static void setSandboxNameInSession(String sboxName) {
        Map sessMap = ADFContext.getCurrent().getSessionScope();
        if (sessMap != null) {
            if(sboxName == null) {
                sessMap.remove(SBOX_SESSION_KEY);
                return;
            }
            sessMap.put(SBOX_SESSION_KEY,sboxName);
            ADFContext.getCurrent().putScope("sessionScope",sessMap);
        }
        else {
          if (_LOG.isFine()) {        
            _LOG.fine("Session Scope is null");
          }    
        }   
    }

    /**
     * Protected, so a subclass can take the sandbox name from elsewhere; by default it comes from
     * the session entry.
     */
    protected String getSandboxName() {
      //get from session since there is no other option at this point 
      return ADFSessionOptionsFactoryImpl.getSandboxNameFromSession();
    }

    /**
     * Returns null when there is no session scope or no sandbox name has been stored.
     */
    public static String getSandboxNameFromSession() {
        String sboxName = null;
        Map sessMap = ADFContext.getCurrent().getSessionScope();
        if (sessMap != null) {
            sboxName=(String)sessMap.get(SBOX_SESSION_KEY);            
        }
        else {
          _LOG.fine("Session Scope is null");
        }
       return sboxName;
    }
    
    /**
     * Builds a customization config with a single SiteCC layer mapped at the root path "/". If
     * this throws, the error is logged and null is returned.
     */
    CustConfig createSiteCust() {
        CustConfig custC = null;
        try {
            CustomizationClass[] custLayer = { new SiteCC() }; 
            CustClassList custClassList = new CustClassList(custLayer);
            CustClassListMapping custClassListMapping = 
                       new CustClassListMapping("/", null, null, custClassList);
            custC = 
                  new CustConfig(new CustClassListMapping[] { custClassListMapping });
        } 
        catch (Exception e) {
            _LOG.severe("Could not create CustConfig for site", e);
        }
        return custC;
    }

}
