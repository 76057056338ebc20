/*
 * Holds application configuration read from an MDS metadata object and keeps it current. The
 * constructors store the session, object, MOKey and URL, then run init and readConfig on the
 * object's document. updateIfNeeded asks the session whether the object changed, and if so fetches
 * it through a new session, clears the parsed-element and read-resource lists and rereads it.
 * getDocumentElement serves the cached document, and reloads the object once by name when MDS
 * reports that the document no longer exists. Releasing resources and clearing caches also act on
 * the session's MDS instance.
 */
package oracle.adf.share.config;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSUtil;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOKey;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.core.UserStateHandler;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.naming.ReferenceException;
import oracle.mds.versioning.VersionContext;

import org.w3c.dom.Element;

public class MDSConfigImpl
  extends ADFConfigImpl {
    private final ADFLogger _logger = ADFLogger.createADFLogger(MDSConfigImpl.class);
    private MDSSession _mdssession;
    private MetadataObject _mdsmo;
    /**
     * The key passed to hasChanged; updateIfNeeded resets it from each newly fetched object.
     */
    private MOKey _mokey;
    /**
     * Filled lazily from MDSUtil on first use and reused after that.
     */
    private CustClassList _custClassList = null;
    /**
     * The absolute MO name used for reloads. It stays null when the three-argument constructor is
     * used.
     */
    private String _moname = null;

    /**
     * The implementation uses the passed in MDSSession, mapped to this
     * application to load the config raw data. MetadataObject instance is 
     * cached and it will be used for getting up-to-date values through the 
     * "updateIfNeeded" method whenever a request for refresh is received.
     *
     * @param session
     * @param mo
     * @param url
     * @param moname
     */
    public MDSConfigImpl(MDSSession session, MetadataObject mo, URL url, String moname) {
        // All fields are set before init and readConfig run on the object's document.
        _mdssession = session;
        _mdsmo = mo;
        _mokey = mo.getMOKey();
        _url = url;
        _moname = moname;

        init();
        readConfig(mo.getName(), mo.getDocument(), url);
    }

    /**
     * This constructor leaves the MO name unset, so instances created with it
     * are dangerous, as they cannot reload the MO when it is updated. 
     */
    public MDSConfigImpl(MDSSession session, MetadataObject mo, URL url) {
        // With _moname left null, any later reload by name passes null to getMOReference. At FINE
        // level a Throwable is logged only to record the caller's stack; otherwise a warning is
        // logged.
        if(_logger.isFine()) {
            _logger.log(Level.FINE,
                        "Deprecated and dangerous constructor used",
                        new Throwable("DIAGNOSTIC AID, NOT AN ERROR"));
        } else {
            if(_logger.isWarning())
                _logger.warning("Use of this constructor is very dangerous and can lead to runtime " +
                                "errors. Use FINE level to get the call stack.");
        }
        _mdssession = session;
        _mdsmo = mo;
        _mokey = mo.getMOKey();
        _url = url;

        init();
        readConfig(mo.getName(), mo.getDocument(), url);
    }

    private CustClassList getCustClassList() {
        if(_custClassList == null)
            _custClassList = MDSUtil.getCustClassList();
        return _custClassList;
    }

    public void updateIfNeeded() {
        // hasChanged reads the _custClassList field directly, so it must be filled first.
        getCustClassList(); // ensures that _custClassList is initialized
        if(_mdssession.hasChanged(_mokey, 
                                  _custClassList, 
                                  null)) {
            // getMetadataObject returns null when the stored copy is gone; the config read last is
            // then kept.
            MetadataObject mo = getMetadataObject();
            // When no object comes back, the caches and the old config stay in place.
            if(mo == null)
                return;
            // Both lists are cleared only once a new object exists, so readConfig rebuilds them
            // from scratch.
            _storeParsedElements.clear();
            _resourceReadList.clear();
            _mdsmo = mo;
            if(_logger.isFinest()) {
                _logger.finest("ADFConfig Document is being updated");
                _logger.finest("____________________________");
                _logger.finest(MDSUtil.getDocumentASString(_mdsmo.getDocument()));
                _logger.finest("____________________________");
            }
            // The key is refreshed so the next hasChanged call compares against the new object.
            _mokey = _mdsmo.getMOKey();
            // init runs before readConfig, the same order as in the constructor.
            init();
            readConfig(_mdsmo.getName(), _mdsmo.getDocument(), _url);
        }
    }

    @Override
    public void releaseResources() {
        if(_logger.isFinest())
            _logger.finest("Releasing MDS Config implementation");
        super.releaseResources();
        // After the superclass releases its resources, the MDS instance behind the session is
        // released by name.
        MDSInstance.releaseInstance(_mdssession.getMDSInstance().getName());
    }
    @Override
    public void clearCaches() {
        super.clearCaches();
        try{
            // Both the session and its instance are null-checked. Any Throwable is swallowed, so a
            // failure in MDS does not stop config cache clearing.
            MDSInstance mdsInstance = (_mdssession != null)? _mdssession.getMDSInstance() : null; 
            String strMdsInstanceName = (mdsInstance != null)? mdsInstance.getName() : null;
            if(mdsInstance != null){
                mdsInstance.clearCache();
                if(_logger.isFinest()) {
                    _logger.info("MDSConfigImpl.clearCaches. Clearing current MDSInstance cache for " + strMdsInstanceName);
                }
            }
        } catch (Throwable t){
            if(_logger.isFinest()) {
                _logger.info("MDSConfigImpl.clearCaches. Error = " + t.getMessage());  
            }
        }
    }

    /**
     * The stream argument is not read; the element always comes from the cached _mdsmo document or
     * from a reload.
     */
    protected Element getDocumentElement(InputStream is) {
        Element el = null;
        try {
            el = _mdsmo.getDocument().getDocumentElement();
        } catch(Throwable t) {
            // Only DOCUMENT_NOT_EXIST found anywhere in the cause chain leads to a retry. Other
            // RuntimeExceptions are rethrown as is, and checked ones are wrapped.
            if(!exceptionContainsMDS_00911(t)) {
                if(t instanceof RuntimeException)
                    throw (RuntimeException)t;
                throw new RuntimeException(t);
            }
            if(_mdssession == null) {
                throw new IllegalStateException("No session on retry", t);
            }
            // The reload is tried once, through the existing session with the cached class list.
            // If it fails, the original throwable is logged at FINE and the new failure is thrown.
            try {
                // the document no longer exists; reload the MO once from the session
                MOReference moref = _mdssession.getMOReference(_moname);
                _mdsmo = _mdssession.getMetadataObject(moref, getCustClassList(), null);
                el = _mdsmo.getDocument().getDocumentElement();
            } catch(Exception e) {
                if(_logger.isFine())
                    _logger.log(Level.FINE, "Prior cause of " + e, t);
                if(e instanceof RuntimeException)
                    throw (RuntimeException)e;
                throw new RuntimeException(e);
            }
        }
        return el;
    }
    
    /**
     * Walks the cause chain until one MDSException carries DOCUMENT_NOT_EXIST. For a
     * RuntimeException wrapping such an exception, the check succeeds at the second step; a chain
     * without it returns false.
     */
    boolean exceptionContainsMDS_00911(Throwable t)
    {
        boolean ret=false;
        while(null!=t)
        {
            if(t instanceof MDSException)
            {
                if(((MDSException)t).getErrorMsgKey().equals(MDSExceptionKey.DOCUMENT_NOT_EXIST))
                {
                    ret=true;
                    break;
                }
            }
            t=t.getCause();
        }
        return ret;
    }

    /**
     * Builds a new session from the instance the config was read from. Returns null if the object
     * is not found or if the reference is invalid.
     */
    private MetadataObject getMetadataObject() {
        // A new session is opened on the same instance rather than reusing _mdssession. The class
        // list is fetched from MDSUtil again, not taken from the cached field.
        MDSInstance mdsinstance = _mdssession.getMDSInstance();
        MDSSession session = createMDSSession(mdsinstance);
        MetadataObject mo = null;
        CustClassList custClassList = null;
        // Only MetadataNotFoundException and ReferenceException become a null result; other
        // exceptions propagate to the caller.
        try {
            custClassList = MDSUtil.getCustClassList();
            MOReference moref = session.getMOReference(_moname);
            mo = session.getMetadataObject(moref, custClassList, null);    
            return mo;
        } catch (MetadataNotFoundException nmf) {
            //no-op
        } catch (ReferenceException e) {
            //no-op  
        }
        return mo;
    }
    
    /**
     * Creates an instance of {@link oracle.mds.core.MDSSession} using the passed in MDSInstance Object instance 
     * 
     * @param mdsinstance 
     * @return MDSSession
     */
    protected MDSSession createMDSSession(MDSInstance mdsinstance) {
        // Any failure is logged at info and gives null.
        try {
            return mdsinstance.createSession(MDSUtil.createSessionOptions(),
                                             MDSUtil.createStateHandler());
        } catch (Exception ex) {
            _logger.info(ex);
            return null;
        }
    }

    /**
     * Options carry the current context's locale and the empty config from getCustConfig. A
     * servlet context is added only for an HTTP context with a ServletEnvironment.
     */
    protected SessionOptions createSessionOptions() {
        SessionOptions sessionOptions = null;
        Object servletContext = null;
        CustomizationPolicy custPolicy = null;
        IsolationLevel isolationLevel = null;
        Locale locale = ADFContext.getCurrent().getLocale();
        CustConfig custconfig = getCustConfig();
        VersionContext versionContext = null;
        String versionCreator = null;

        if(ADFContext.getCurrent().isHttpContext()) {
            if(ADFContext.getCurrent().getEnvironment() instanceof ServletEnvironment)                
                servletContext =  ADFContext.getCurrent().getEnvironment().getContext();
        }   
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
        return sessionOptions;
    }

    /**
     * Builds a config with zero class list mappings, or returns null on MDSConfigurationException.
     */
    protected CustConfig getCustConfig() {
        try {
            return new CustConfig(new CustClassListMapping[0]);
        } catch (MDSConfigurationException e) {
            return null;
        }
    }

    protected UserStateHandler createStateHandler() {
            return null;
    }
}
