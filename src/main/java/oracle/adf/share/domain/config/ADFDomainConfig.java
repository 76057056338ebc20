/*
 * Loads the domain-level connection references from adf-domain-config.xml through an MDS backing
 * store and exposes them as a Map whose entries come from a DOM-based connections context.
 * getInstance caches one instance per application in the application scope, using a double-checked
 * lock on a static object. Construction optionally registers a named ADFContext for a given config
 * URL, switches to the matching context, reads the document and registers an MDS listener that
 * reloads it on update or create events. Each load rebuilds connCtx and clears the application's
 * cached connection data. When the application scope is invalidated, scopeInvalidated removes the
 * listener and the named-context registration.
 */
package oracle.adf.share.domain.config;

import java.net.URL;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFContextManager;
import oracle.adf.share.ADFScope;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.jndi.AdfInitialContext;
import oracle.adf.share.jndi.ConnectionReferenceEL;
import oracle.adf.share.jndi.MDSBackingStore;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSUtil;
import oracle.mds.change.ChangeType;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;
import oracle.mds.notifications.MOChangeEvent;
import oracle.mds.notifications.MOChangeListener;
import oracle.mds.notifications.NotificationManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ADFDomainConfig extends AbstractMap implements ADFScopeListener

{
    
/**
 * Application-scope key for the cached instance, e.g.
 * "_oracle.adf.share.domain.config.ADFDomainConfig_".
 */
@SuppressWarnings("compatibility:5027974641939301551")    
    private static final String ADF_DOMAIN_CONFIG_CACHE = "_" +
                                                          ADFDomainConfig.class.getName() +
                                                          "_";
/**
 * Replaced by each load; entrySet reads whatever context is stored here at the time it is called.
 */
AdfInitialContext connCtx = null;


    private static final ADFLogger logger =
        ADFLogger.createADFLogger(ADFDomainConfig.class.getName());
    /**
     * Static, so instance creation is serialized across every application that loads this class.
     */
    private static  Object syncLock = new Object();
    private String namedContext = null;  
    private Object externalContext = null;
    private String domainConfigPath;
    private MDSBackingStore mdsStore;
    private MOChangeListener mdsListener;

    /**
     * Creates a new ADFDomainConfig object based on the passed URL.
     * @param domainAdfConfigFileURL
     */
    private ADFDomainConfig(URL domainAdfConfigFileURL) throws Exception {
        ADFContext oldContext = null;
        // Logs the stack trace of the constructing thread at finest level; any error while doing
        // so is ignored.
        if(logger.isFinest())
        {
            try{
            StackTraceElement[] elem =  Thread.currentThread().getStackTrace();
            StringBuilder sb = new StringBuilder();
            for(StackTraceElement e:elem)
                sb.append(e.toString()+"\n");
            logger.finest("StackTrace of the Thread initializing ADFDomainConfig Object",sb.toString());
            }catch(Exception e){}
        }
        // With a URL, a named context such as "_AdfShareGlobalConfig_Shop" for an application
        // called "Shop" is registered against it, and later steps run in that context.
        if(domainAdfConfigFileURL != null){
         ClassLoader loader = Thread.currentThread().getContextClassLoader();
         namedContext = "_AdfShareGlobalConfig_"+ADFContext.getCurrent().getApplicationName();
         ADFContext.registerNamedContext(namedContext, domainAdfConfigFileURL);
            if(logger.isFine()){
                logger.fine("Registering named context for ADFDomainConfig"+namedContext);
            }
        }
        try {
            // Without a named context the current context (or null) is kept as it is; with one,
            // initADFContext makes the named context current. Either way the finally block
            // restores the saved context.
            oldContext = namedContext == null ? getADFContext() : initADFContext(); 
            // With no property set the path becomes "oracle/adf/META-INF/adf-domain-config.xml".
            domainConfigPath = ADFContext.getCurrent().getADFContextProperty("oracle.adf.domain.config.path");
            if(domainConfigPath==null){
                domainConfigPath="oracle/adf/META-INF";
            }
            domainConfigPath = domainConfigPath+"/adf-domain-config.xml";
            // Saved so initADFContext can rebuild a context for MDS callbacks that arrive on other
            // threads.
            if (ADFContext.getCurrent().hasEnvironment()) {
                externalContext = ADFContext.getCurrent().getEnvironment().getContext();
            }
            Hashtable environment = new Hashtable();
            environment.put("oracle.adf.share.jndi.DocumentBackingStore.useApplicationId", "false");
            if(namedContext != null)
            environment.put("named.adf.context", namedContext);
            mdsStore = new MDSBackingStore();
            mdsStore.initialize(environment, domainConfigPath);
            load();
            mdsListener = new AdfDomainConfigMDSChangeListener();
            MDSInstance mdsInstance = (MDSInstance) ADFContext.getCurrent().getMDSInstanceAsObject();
            NotificationManager mgr = NotificationManager.get(mdsInstance);
            try{
            mgr.registerListener(getAbsolutePath(domainConfigPath), null, null, mdsListener);
            }catch(MDSConfigurationException e){// TOLERATE: Exception will be thrown in case the file does not exist, we don't need to 
                // hear any message
            }
            // Registers with the ADFConfig as well; getInstance also registers the instance with
            // the application scope.
            ADFContext.getCurrent().getADFConfigEx().addScopeListener(this);
        } catch (Exception ex) {
            // Undoes the named-context registration before wrapping the failure; getInstance
            // catches the resulting RuntimeException.
            if(namedContext != null)
                ADFContext.getCurrent().unregisterNamedContext(namedContext);
            throw new RuntimeException(ex);
        } finally {
            resetADFContext(oldContext);
        }
    }

    /**
     * Constructor is private, calling getInstance to construct this class
     */
    public static final ADFDomainConfig getInstance() {
        return getInstance(null);    
    }
    /**
     * The first scope lookup runs without the lock and is repeated inside it. Because the finally
     * block caches the instance even when construction fails, later calls return that cached null
     * without retrying. The URL only matters on the call that creates the instance.
     */
    public static final ADFDomainConfig getInstance(URL domainAdfConfigFileURL) {
        // look in the application scope map.
        ADFDomainConfig instance = null;

        if (ADFContext.getCurrent().getApplicationScope().containsKey(ADF_DOMAIN_CONFIG_CACHE))
            return (ADFDomainConfig) ADFContext.getCurrent().getApplicationScope().get(ADF_DOMAIN_CONFIG_CACHE);

        synchronized (syncLock) {
            // check again in case another thread got the lock and initialized it
            if (ADFContext.getCurrent().getApplicationScope().containsKey(ADF_DOMAIN_CONFIG_CACHE))
                return (ADFDomainConfig) ADFContext.getCurrent().getApplicationScope().get(ADF_DOMAIN_CONFIG_CACHE);
            try {
                instance = new ADFDomainConfig(domainAdfConfigFileURL);
                ADFScope scope = (ADFScope)ADFContext.getCurrent().getApplicationScope();
                scope.addScopeListener(instance);
            } catch (Exception ex) {
                logger.info("Not able to create the ADFDomainConfig");
                if(logger.isFine()){
                logger.fine("ADFDomainConfig initialization encountered exception.",ex);
                } 
            }finally {
                ADFContext.getCurrent().getApplicationScope().put(ADF_DOMAIN_CONFIG_CACHE, instance);
            }
            return instance;
        }
    }

    // Set is backed by the underlying map, so we get whatever contents are in this
    // at the time entrySet is called.
    @Override
    public Set entrySet() {
        try{
            // A new ConnectionReferenceEL is built over connCtx on every call; any failure yields
            // an empty set.
            return new ConnectionReferenceEL(connCtx).entrySet();
        }catch(Exception ne){
           if(logger.isFine()){
            logger.fine("Not able to create entrySet for ADFDomainConfig, returning empty set");
           }
           return Collections.emptyMap().entrySet();
        }
    }

/**
 * Merges every jndi References element into a new document: the first import becomes the root, and
 * the children of each later one are moved under that root. For example, References elements with
 * 2 and 3 children produce one root holding 5 children. If there are none, the document stays
 * empty.
 */
private void load() throws Exception{
    Document doc = mdsStore.readDocument(domainConfigPath);
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();
    Document refDoc = db.newDocument();
    Node adoptedNode;
    // get Reference elements from connection list and add to references doc
    NodeList nl =
        doc.getDocumentElement().getElementsByTagNameNS("http://xmlns.oracle.com/adf/jndi",
                                                        "References");
    if (null != nl && nl.getLength() > 0) {
        for (int i = 0; i < nl.getLength(); i++) {
            Element referencesElement = (Element)nl.item(i);
            adoptedNode = refDoc.importNode(referencesElement, true);
            if (refDoc.getDocumentElement() == null)
                refDoc.appendChild(adoptedNode);
            else
                while (adoptedNode.getFirstChild() != null)
                    refDoc.getDocumentElement().appendChild(adoptedNode.getFirstChild());
        }
        
        if(logger.isFine()){
            logger.fine(MDSUtil.getDocumentASString(refDoc));
        }
    }
    // connCtx is replaced only after the merge succeeds, and the cached connection data is cleared
    // right after it.
    connCtx = AdfInitialContext.createDOMBasedConnectionsContext(namedContext,refDoc,true,null);
    resetCACache();
}
    /**
     * Reacts only to the application scope. The MDS listener is unregistered only while the MDS
     * instance exists and has not been released.
     */
    public void scopeInvalidated(String scopeName) {
        if("applicationScope".equals(scopeName)){
            if(mdsListener!=null){
                  MDSInstance mdsInstance = (MDSInstance) ADFContext.getCurrent().getMDSInstanceAsObject();
                  if (mdsInstance != null && !mdsInstance.isReleased()) {  
                      NotificationManager mgr = NotificationManager.get(mdsInstance);
                      mgr.unregisterListener(getAbsolutePath(domainConfigPath), null, null, mdsListener);
                  }
              }
            if(namedContext != null)
            ADFContext.getCurrent().unregisterNamedContext(namedContext);
            }
    }
        
    
/**
 * Makes the path absolute for MDS notifications, e.g. "oracle/adf/META-INF/adf-domain-config.xml"
 * becomes "/oracle/adf/META-INF/adf-domain-config.xml"; null is returned unchanged.
 */
private String getAbsolutePath(String url){
    String path = url;
    if(path != null && !path.startsWith("/"))
        path="/"+path;
    
    return path;
}
    private class AdfDomainConfigMDSChangeListener implements MOChangeListener
    {

        public AdfDomainConfigMDSChangeListener()
        {
        }

        /**
         * Null events are ignored. The reload runs inside this object's context, and only UPDATE
         * and CREATE changes trigger it; other change types are just logged.
         */
        public void metadataObjectChanged(MOChangeEvent event, MDSInstance mdsInstance)
        {
            if(event==null) return;
            ADFContext oldContext = null;
            try{
            oldContext = initADFContext();
            ChangeType changeType = event.getMOChange().getChangeType();
            if (logger.isFine())
                logger.fine("Got MDS Event for " + changeType);
            
             if (ChangeType.UPDATE.equals(changeType) || ChangeType.CREATE.equals(changeType)) {             
                 reloadIfChanged();
            }
            }finally{
                resetADFContext(oldContext);
            }
        }
    }
    
/**
 * Synchronized so that concurrent MDS events cannot run load at the same time. It reloads only
 * when the store reports a change, and on failure the previous connCtx stays in use.
 */
private synchronized void reloadIfChanged() {
    try {
         if (mdsStore.hasChanged(domainConfigPath)) {
             load();
         }
     } catch (Exception e) {
        logger.info("Not able to reload ADFDomainConfig");
        if (logger.isFine())
            logger.fine("Exception while reloading " + domainConfigPath, e);
     }
}   
    
    /**
     * Removes the "_cache_application_scope_" entry and notifies ADFContextManager, using the
     * application name, that the connections changed; any exception is swallowed.
     */
    private void resetCACache() {
        try{
            Map scope = ADFContext.getCurrent().getApplicationScope();
            scope.remove("_cache_application_scope_");
            String appName = ADFContext.getCurrent().getApplicationName();
            if(appName != null)
            ADFContextManager.connectionsFileChanged(appName);
            
        }catch(Exception ex){}
       }
    
    private ADFContext getADFContext(){
        return ADFContext.hasCurrent() ? ADFContext.getCurrent() : null;
    }

/**
 * Without a named context a new context is initialized from externalContext. With one, the current
 * context (or null) is saved and the named context is made current; if that fails the code keeps
 * running in the current context. The saved context is returned for resetADFContext.
 */
private ADFContext initADFContext()
{
    ADFContext oldContext = null;
    if(namedContext == null){
        oldContext =
                ADFContext.initADFContext(externalContext, null, null, null);
    }else{
        oldContext = getADFContext();
        try{
        ADFContext.get(namedContext).setAsCurrent();
        }catch(Exception e){}
    }
    
    return oldContext;
}

    /**
     * Restores the saved context, which may be null when no context was current before.
     */
    private void resetADFContext(ADFContext oldContext) {
     ADFContext.resetADFContext(oldContext);
    }

}
