/*
 * Keeps a JNDI context's XML document in an MDS repository. It reads the document as a metadata
 * object through an MDS session and writes edits back by flushing that session. A store either
 * creates its own session (createSession) or uses the one held by the named ADFContext. It flushes
 * either directly or through MDSTransManager, where a DelayedFlushListener may do the post-flush
 * work when the flush result is reported. For a writable store, initialize registers a naming
 * listener on the owning context, so bind, unbind, rename and rebind events edit the cached
 * mutable DOM in place, and writeDocument later persists those edits. initialize should run before
 * other calls, since it sets the session mode, the read-only flag and the named context that the
 * session and key lookups use.
 */
package oracle.adf.share.jndi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.event.ObjectChangeListener;
import javax.xml.bind.Element;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFContextManager;
import oracle.adf.share.jndi.resources.MDSBackingStoreResBundle;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.share.mds.MDSUtil;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.ConcurrentMOChangeException;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOKey;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.core.ValidationException;
import oracle.mds.cust.CustClassList;
import oracle.mds.exception.ReadOnlyStoreException;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MDSBackingStore extends DocumentBackingStore 
{
  public MDSBackingStore() 
  {
    super();
  }

  /**
   * Probes writability right away, before initialize has set namedContext or createSession, so the
   * probe takes the borrowed-session path with a null context name.
   */
  public MDSBackingStore(String url) throws Exception 
  {
    super();
    _url = url;
    readOnlyStore = isReadOnlyMDSStore(url);
  }
  
  public Document createDocument(String url) throws Exception 
  {
    // not implemented for MDS backed stores
    return null;
  }
  
  /**
   * Returns true unless the MDS lookup throws MetadataNotFoundException. Any other exception from
   * getting the session or the object propagates instead of yielding false.
   */
  public boolean documentExists(String url) throws Exception 
  {
    boolean exists = true;
    
    try 
    {
      final MDSSession mdsSession = getMDSSession();
      final MOReference moRef = mdsSession.getMOReference(getAbsolutePath(url));
      
      // A self-created session already has the cust class list in its options (see
      // createMDSSession), so the plain overload is enough; a borrowed session gets the list on
      // each call.
      if(createSession)
        mdsSession.getMetadataObject(moRef);
      else
        mdsSession.getMetadataObject(moRef, getCustClassList(), null);
    } 
    catch(final MetadataNotFoundException mnfe) 
    {
      adflogger.info(mnfe.getLocalizedMessage());
      exists = false;
    }
    
    return exists;
  }

  public boolean isReadOnly() 
  {
    return(readOnlyStore);
  }
  
  /**
   * Decides writability by asking MDS for a mutable metadata object at the url. Only a successful
   * getMutableMO clears the flag, so a missing document, a read-only store or any other exception
   * all leave the result true.
   */
  public boolean isReadOnlyMDSStore(String url) throws Exception 
  {
    // Return true if the store is not a Read/Write store for any reason
    boolean isReadOnlyMDSStore = true;
    try 
    {
      final MDSSession _session = getMDSSession();
      final MOReference moRef = _session.getMOReference(getAbsolutePath(url));
      // try creating a mutable MO
      MetadataObject mo = createSession ? 
          _session.getMutableMO(moRef) :
          _session.getMutableMO(moRef, getCustClassList(), null);
      // we don't do anything with this, so detach it if it wasn't updated
      if (!mo.isUpdated())
        _session.detachMetadataObject(mo);
      isReadOnlyMDSStore = false;
    } 
    catch(final ReadOnlyStoreException roe) 
    {
      adflogger.fine("Read only backing store");
      adflogger.fine(roe);
    }
    catch(final MetadataNotFoundException mnfe)
    {
      adflogger.info(mnfe.getLocalizedMessage());
      adflogger.fine(mnfe);
    }
    catch(final Exception e) 
    {
      // if "url" is not valid, we could get a different exception
      adflogger.fine(e);
    }
    return isReadOnlyMDSStore;
  }
    
  /**
   * Delegates to getDocument, which may refetch a stale object and records the object's MOKey in
   * application scope.
   */
  public Document readDocument(String url) throws Exception 
  {
    return getDocument(url);
  }
  
  /**
   * Persists edits already made on the metadata object's own DOM by flushing the MDS session.
   * Failures of the three caught MDS exception types are rethrown after the lock is released, as
   * one Exception carrying the localized message and the cause; other exceptions propagate
   * directly.
   */
  public void writeDocument(Document doc, String url) throws Exception 
  {
    Exception exception = null;
    StringBuilder message = new StringBuilder();
    final MDSSession mdsSession = getMDSSession();
    MetadataObject mo = null;

    try 
    {
      // getting the MO validates the MO path
      mo = getMetadataObject(url);

      if (adflogger.isFine())
      {
        adflogger.fine(getInstanceLoggingInfo(mdsSession) + ": " +
                       "MO " + 
                         "\"" + mo.toString() + "\"");
      }
    } 
    catch(final MetadataNotFoundException ex) 
    {
      // mo stays null here, so the block below treats the write as having nothing to flush.
      adflogger.info(ex.getLocalizedMessage());
    }
    
    synchronized(this) 
    {
      // Read-only objects and objects without updates are skipped, so a call with no prior edits
      // never flushes.
      if (mo == null || !mo.isMutable())
      {
        if (adflogger.isFine())
          adflogger.fine("No updates found for " + mo + ".");
      } 
      else if (!mo.isUpdated())
      {
        if (adflogger.isFine())
          adflogger.fine("No updates found for " + mo.toString() + ".");
      }
      else 
      {
        // no sense flushing anything unless someone made some changes
        try 
        {
          if (adflogger.isFine())
            adflogger.fine("Calling flushChanges()");
          if(createSession)
            mdsSession.flushChanges();
          else
            // use the Transaction Manager to flush changes, including its cache update
          {
            // only call this if using the delayed listener
            if(MDSTransManager.isSingleFlush())
            {
              addListenerUrl(url);
            }
            MDSTransManager.beginFlushCurrentMDSSess();
            MDSTransManager.endFlushCurrentMDSSess();

            
            if (adflogger.isFine())
              adflogger.fine("finished flushChanges() \n XMLContent \n" + MDSUtil.getDocumentASString(mo.getDocument()));
          }
          
          // No remaining changes means the flush completed here, so afterFlush runs now unless the
          // listener has already completed. Marking the listener complete makes its later
          // callbacks return early, so the same urls are not released twice.
          if(!mdsSession.hasChanges())
          {
            DelayedFlushListener listener = getListener();
            if(listener == null || !listener.isComplete())
            {
              afterFlush(url);
              // prevent the listener from calling afterFlush again
              if(listener != null)
              {
                listener.setComplete(true);
              }          
            }
          }
        } 
        catch(final MDSIOException e) 
        {
          exception = e;
          if (adflogger.isFine())
            adflogger.log(Level.FINE, "MDSIOException:", e);
          message.append(e.getLocalizedMessage());
        }
        catch(final ConcurrentMOChangeException e) 
        {
          exception = e;
          if (adflogger.isFine())
            adflogger.log(Level.FINE, "ConcurrentMOChangeException:", e);
          message.append(e.getLocalizedMessage());
        }
        catch(final ValidationException e) 
        {
          exception = e;
          if (adflogger.isFine())
            adflogger.log(Level.FINE, "ValidationException:", e);
          message.append(e.getLocalizedMessage());
        }
      }
    }

    // Only one flush exception can be recorded, because each catch leaves the block; message holds
    // its localized text.
    if(exception != null)
      throw new Exception(message.toString(), exception);
  }
  
  /**
   * get the delayed flush listener
   * @return the registered listener, or null
   */
  private DelayedFlushListener getListener()
  {
    // Looked up under the class name of DelayedFlushListener; null means none is registered yet.
    return (DelayedFlushListener)MDSTransManager.getListener(LSTNR_NAME);
  }

  /**
   * add the url to the delayed listener flush list
   * @param url
   */
  private void addListenerUrl(String url)
  {
    // Created and registered on the first deferred write only; later writes reuse it, and addUrl
    // ignores a url already queued.
    MDSTransResetListener mdsTransResetListener = getListener();
    if(mdsTransResetListener == null)
    {
      mdsTransResetListener = new DelayedFlushListener();
      MDSTransManager.addListener(mdsTransResetListener);
    }
    ((DelayedFlushListener)mdsTransResetListener).addUrl(url);
  }
  
  public void initialize(Hashtable contextEnv, String url) throws Exception 
  {
    // Reads the store settings from the JNDI environment. Flags compare case-insensitively with
    // "true" or "false", so an absent or other value keeps the default (createSession false,
    // useApplicationId true). namedContext and createSession must be set before isReadOnlyMDSStore
    // probes the store, and the probe result decides whether the naming listener is registered.
    super.initialize(contextEnv, url);
    _context = (ContextImpl) contextEnv.get("oracle.adf.share.jndi.context");
    Object doCreateSession = contextEnv.get("oracle.adf.share.jndi.DocumentBackingStore.doCreateSession");
    Object doUseApplicationId = contextEnv.get("oracle.adf.share.jndi.DocumentBackingStore.useApplicationId");
    Object isReadOnly =  contextEnv.get("oracle.adf.share.jndi.DocumentBackingStore.isReadOnly");
    namedContext = (String) contextEnv.get("named.adf.context");
    Object baseDocConfigs =  contextEnv.get(ACCESS_READONLY_BASE_DOCUMENT);
    
    if((baseDocConfigs != null) &&
        ((String)baseDocConfigs).equalsIgnoreCase("true"))
    {
      accessBaseDocument = true;
    }

    // An explicit __MOKEY_KEY__ entry, as put by setWsmAssemblyMOKey, chooses the
    // application-scope key name and leaves isConnectionsInstance false. Otherwise a PROVIDER_URL
    // marks this as the connections store; with neither, the ADF config key stays in use.
    String mokey = (String) contextEnv.get("__MOKEY_KEY__");

    // check for MDS connections instance
    if(mokey != null && mokey.length() > 0)
    {
      MOKEY_USED = mokey;
    }
    else
    {
      if(contextEnv.get(Context.PROVIDER_URL) != null)
      {
        isConnectionsInstance = true;
        MOKEY_USED = MOKEY_CONN;
      }
    }
    // A non-String value in any of these entries makes the cast throw ClassCastException.
    if (doCreateSession != null && ((String)doCreateSession).equalsIgnoreCase("true"))
      createSession = true;
    if (doUseApplicationId != null && ((String)doUseApplicationId).equalsIgnoreCase("false"))
      useApplicationId = false;
    if (isReadOnly != null && ((String)isReadOnly).equalsIgnoreCase("true"))
      readOnlyStore = true;
    else  // not marked, so check ourselves
      readOnlyStore = isReadOnlyMDSStore(url);
      
    _url = url;
    synchronized(this)
    {
      // The isContextListenerRegistered guard means repeated initialize calls add only one
      // listener. A read-only store, or one without a context, gets none, so context changes are
      // not mirrored into its document.
      if (!readOnlyStore && _context != null && !isContextListenerRegistered) 
      {
        _context.addNamingListener("", 0, new ConnectionMDSBackingChangeListener(this));
        isContextListenerRegistered = true;
      }
    }
  }

  // Make sure that we call close document with absolute path to bypass the cache
  public boolean closeDocument(String url) 
  {
    // For example "a/b.xml" is closed as "/a/b.xml".
    return super.closeDocument(getAbsolutePath(url));
  }
  
  private synchronized void afterFlush(List<String> urls) throws Exception 
  {
    // Only the connections store does post-flush work. Each url's object is detached so the next
    // read fetches a fresh one.
    if (isConnectionsInstance) 
    {
      for(String url : urls)
      {
       // Release the metadata object, forcing another get to obtain
       // a new handle.
       releaseMetadataObject(url);
      }
      releaseMDSSession();
      // Reset the "_cache_application_scope_" in the application scope
      // so that the connections document is re-parsed after a flush.
      resetCACache(namedContext);
    }
  }
  
  private synchronized void afterFlush(String url) throws Exception 
  {
    // Wraps a single url so both writeDocument and the delayed listener share one release path.
    List<String> urls = new ArrayList<String>();
    urls.add(url);
    afterFlush(urls);
  }

  // Intentionally does nothing; the session is kept.
  private synchronized void releaseMDSSession() 
  {
  }

  private synchronized MDSSession getMDSSession() throws Exception 
  {
    // Obtained on first use and then reused: a newly created session when createSession is set,
    // otherwise the session held by the named ADFContext. A failure is logged at WARNING and
    // rethrown, leaving the field null so a later call tries again.
    if(_mdsSession==null) 
    {
      try 
      {
        _mdsSession = createSession ? createMDSSession() : (MDSSession) ADFContext.get(namedContext).getMDSSessionAsObject();
      } 
      catch(Exception e) 
      {
        adflogger.log(Level.WARNING, e.getLocalizedMessage(), e);
        throw e;
      }
    }

    return _mdsSession;
  }

  private synchronized MetadataObject getMetadataObject(String url) throws Exception 
  {
    // check if we're the cached MDSBackingStore for this url
    // check if url is null first: if it is, the following string comparison will fail (in case this _url is not null) even though we are working on the cached MDS backing store
    String url_cachedPath = getAbsolutePath(url);
    String this_url_cachedPath = getAbsolutePath(_url);

    boolean cachedBacking = !readOnlyStore &&
      (url_cachedPath == null || url_cachedPath.equals(this_url_cachedPath));

    String connPath = url_cachedPath;
    MetadataObject mo = null;

    if (cachedBacking) {
      // this is a cached backing store - share the cached MO
      connPath = this_url_cachedPath;
      mo = _mo;
    } else {
      adflogger.log(Level.FINE, "URL argument (" + url + ") does not match instance value (" + _url + ")");
    }

    if(mo == null) 
    {
      // no cached MO, get a new MO
      final MDSSession mSession = getMDSSession();
      final MOReference moRef = mSession.getMOReference(connPath);
      
      // A read-only store fetches a read-only object on every call and never caches it; a writable
      // store caches only its own document's object.
      if (readOnlyStore)
        mo = createSession ? 
           mSession.getMetadataObject(moRef) :
           mSession.getMetadataObject(moRef, getCustClassList(), null);
      else
        mo = createSession ? 
           mSession.getMutableMO(moRef) :
           mSession.getMutableMO(moRef, getCustClassList(), null);

      // if we created it and we're a cached backing store, cache the MO
      if (cachedBacking)
        _mo = mo;
    }

    return mo;
  }
  
  private synchronized void releaseMetadataObject(String url) throws Exception {

    // Resolves the object through getMetadataObject, so for an uncached url an object is fetched
    // only to be detached. _mo is cleared only when it is that same instance, so a later
    // getMetadataObject does not return a detached object.
    final MDSSession mSession = getMDSSession();
    MetadataObject mo;

    mo = getMetadataObject(url);
    mSession.detachMetadataObject(mo);

    // if we're not a read-only store, we're working on the base backing store
    if (!readOnlyStore 
    		// check object identity also
    		&& (mo == this._mo))
      // make sure to null out the cached MO
      _mo = null;
  }

  private synchronized void cacheMetadataObject(String connPath, MetadataObject mo) 
  {
    // if we're not a read-only store, we're working on the base backing store
    if (!readOnlyStore && connPath.equals(getAbsolutePath(_url)))
      // always assume we are working on the cached backing store
      _mo = mo;
  }

  protected CustClassList getCustClassList()
  {
    // Returns null when ACCESS_READONLY_BASE_DOCUMENT was set, and callers pass that null to MDS
    // in place of a list. Otherwise the list is built once from MDSUtil, using the application id
    // unless initialize turned that off, and then kept.
    if(accessBaseDocument)
      return null;
    
    if (custClassList == null)
      custClassList = MDSUtil.getCustClassList(useApplicationId);
    
    return custClassList;
  }

  private synchronized MDSSession createMDSSession() throws MDSConfigurationException, Exception
  {
    MDSSession _mdsSession = null;
    MDSInstance _mdsInstance = getMDSInstance();

    

    /*
     * No need to call getMDSSession() here since this is called from
     * it
     */

    getCustClassList();
    // Builds a READ_COMMITTED session whose customization config maps the root path "/" to
    // custClassList, so every document reached through the session uses that list. The
    // getCustClassList call above is made only to fill that field; with base-document access the
    // field stays null.
    final SessionOptions opts = new SessionOptions(IsolationLevel.READ_COMMITTED,
                                                   null, new CustConfig(new CustClassListMapping[]
                                                     { new CustClassListMapping("/", null, null, custClassList) }));
    _mdsSession = _mdsInstance.createSession(opts, null);

    return _mdsSession;
  }

  private Document getDocument(String url) throws Exception 
  {
    Document document = null;
    
    synchronized(this) 
    {
      try {
        MDSSession mSession = getMDSSession();
        // For a mutable object, staleness is checked first; with a self-created session, an
        // updated object is then reset, so the caller sees the stored state instead of unflushed
        // edits.
        MetadataObject mo = getMetadataObject(url);
        
        if(mo.isMutable()) {
          // check if the MO is stale
          if ( mo.isStale() ) 
          {
            // if stale, release the MO and MDS session from Cache
            adflogger.log(Level.FINE, "Mo is stale, discarding the MDS Session");
            releaseMetadataObject(url);
            releaseMDSSession();
            mSession = getMDSSession();
            mo = getMetadataObject(url);
          }
          // If the MO isUpdated and this store created its own session,
          // reset session state now and return the server state.
          else if ( createSession && mo.isUpdated() ) 
          {
            // Cancel all changes on this Session
            mSession.cancelChanges();
            releaseMetadataObject(url);
            releaseMDSSession();
            mSession = getMDSSession();
            mo = getMetadataObject(url);
          }
        }

        document = mo.getDocument();

        // Saving the MOKey lets hasChanged on a read-only store ask the session later whether the
        // document changed. For the connections store, setMOKey also clears the cached connections
        // parse.
        setMOKey(mo.getMOKey());

        if (adflogger.isFine())
        {
          adflogger.fine(getInstanceLoggingInfo(mSession) + ": " +
                         "MO " + 
                           "\"" + mo.toString() + "\n" +
                           "XML content: " + "\n" + 
                           MDSUtil.getDocumentASString(document));
        }
        
        if (adflogger.isFine())
        {
          adflogger.fine(MDSUtil.getDocumentASString(document));
        }
      }
      catch (ReferenceException e)
      {
        if (adflogger.isFine())
          adflogger.fine(e.getLocalizedMessage(), e);
        
        throw e;
      }
      catch (MetadataNotFoundException e)
      {
        if (adflogger.isFine())
          adflogger.fine(e.getLocalizedMessage(), e);
        
        throw e;
      }

    }
    return(document);
  }
  
  public MOReference getMOReference() throws MDSConfigurationException, Exception 
  {
    final MDSSession mSession = getMDSSession();
    // Always refers to this store's own document (_url), whatever url earlier calls used.
    return mSession.getMOReference(getAbsolutePath(_url));
  }

  private MetadataObject obtainMetadataObject() throws Exception 
  {
    Document document = null;
    MetadataObject mo = null;
    synchronized(this) 
    {
      try 
      {
        MDSSession mSession = getMDSSession();
        mo = getMetadataObject(_url);

        // check if the MO is stale
        if ( mo.isStale() ) 
        {
          // if stale, release the MO and MDS session from Cache
          adflogger.log(Level.FINE, "Mo is stale, discarding the MDS Session");
          releaseMetadataObject(_url);
          releaseMDSSession();
          mSession = getMDSSession();
          mo = getMetadataObject(_url);
        }
      } catch (Exception e) {
        adflogger.log(Level.SEVERE, "EXP_WHILE_GETTING_MUTABLE_OBJECT", e);
        throw new Exception(e);
      }
    }
    
    return mo;
  }

  public void clearSession() throws Exception 
  {
    synchronized(this) 
    {
      // Unflushed edits are cancelled only when the session belongs to this store; a borrowed ADF
      // session keeps its changes. The cached object is then detached, so the next read fetches it
      // again.
      if(createSession && _mdsSession != null)
        _mdsSession.cancelChanges();
      
      if(_url != null)
        releaseMetadataObject(_url);
      
      releaseMDSSession();
    }
  }

  // Deletes all customizations of this document and flushes the change.
  public void clearCustomizations() throws Exception 
  {
    // Any failure, from the delete or from the flush, is logged with _url and rethrown wrapped in
    // a new Exception.
    try {
      synchronized(this) 
      {
        // getMOReference resolves _url, so only this store's own document loses its
        // customizations.
        getMDSSession().deleteAllCustomizations(getMOReference());
        if(createSession) {
          getMDSSession().flushChanges();
        }
        else
          // use the Transaction Manager to flush changes, including its cache update
        {
          MDSTransManager.beginFlushCurrentMDSSess();
          MDSTransManager.endFlushCurrentMDSSess();
        }

        releaseMDSSession();
      }
    } catch (Exception e) {
      adflogger.severe("EXP_WHILE_CLEARING_CUSTOMIZATIONS", new Object[]
        { _url });
      throw new Exception(e);
    }
  }
  
  private Document getMutableDocument() throws Exception 
  {
    // Used by the naming listener, which is registered only for writable stores; the DOM therefore
    // belongs to the cached mutable _mo, and edits made to it are what writeDocument later
    // flushes.
    Document doc = null;
    MetadataObject mo = obtainMetadataObject();
    doc= mo.getDocument();
    return doc;
  }

  public Element  getMOBean() throws Exception
  {
    // Returns the bean form of this store's own metadata object, or null when no object was
    // obtained.
    MetadataObject mo = obtainMetadataObject();

    if(mo == null)
    {
      return null;
    }
    
    return mo.getBean();
  }

  // Create an absolute path for the URL passed in
  private String getAbsolutePath(String url)
  {
    // Adds a leading slash when missing, e.g. "a/b.xml" becomes "/a/b.xml" while "/a/b.xml" is
    // unchanged. A null url stays null, which getMetadataObject uses to detect a null url.
    String connPath = url;
    if (connPath != null && !connPath.startsWith("/")) 
    {
      connPath = "/" + connPath;
    }
    return connPath;
  }

  private MDSInstance getMDSInstance() throws Exception 
  {
    MDSInstance _mdsInstance = null;
    try 
    {
      // Always taken from the named ADFContext, even for a self-created session; failures are
      // logged at SEVERE and rethrown.
      _mdsInstance = (MDSInstance) ADFContext.get(namedContext).getMDSInstanceAsObject();
    } 
    catch (Exception e) 
    {
      adflogger.severe(e.getLocalizedMessage(), e);
      throw e;
    }
    return _mdsInstance;
  }

  public synchronized boolean hasChanged(String url) 
  {
    // A writable store detects change by staleness: a stale object means another session changed
    // the document, so the result is true and the object is released, while local unflushed
    // updates give false. A read-only store instead checks the MOKey saved by the last
    // getDocument, and no saved key gives false. Any exception gives false.
    boolean hasChanged = false;
    MDSSession mSession = null;
    MetadataObject mo = null;
    try 
    {
      mSession = getMDSSession();
      mo = getMetadataObject(url);
      if (mo == null) 
      {
        return hasChanged;
      }
      if (!isReadOnly()) 
      {
        // Check if the MO is stale and the changes happened in another
        // session.
        if (mo.isStale()) 
        {
          hasChanged = true;
          if (adflogger.isFine()) 
          {
            adflogger.fine("MO is stale and hasChanged is true");
          }
          // if stale, release it and the session
          releaseMetadataObject(url);
          releaseMDSSession();
        }
        // if isUpdated() returns true, the MDSSession has some local updates
        else if (mo.isUpdated()) 
        {
          hasChanged = false;
          if (adflogger.isFine()) 
          {
            adflogger.fine("MO isUpdated, there are local changed on the session.");
          }
        }
      } 
      else 
      {
        MOKey moKey = getMOKey();
        if (moKey != null) 
        {
          hasChanged = mSession.hasChanged(moKey);
        }

        if (adflogger.isFine()) 
        {
          adflogger.fine("MDS BackingStore readOnly store MOKey based hasChanged returned :" + hasChanged);
        }
      }
    } 
    catch (ReferenceException e) 
    {
    } 
    catch (MetadataNotFoundException e) 
    {
    } 
    catch (Exception e) 
    {
    }

    if (adflogger.isFine()) 
    {
      adflogger.fine("MDS BackingStore MOKey based hasChanged returned :" + hasChanged);
    }
    return hasChanged;
  }

  /**
   * Mirrors naming events on the context into the store's cached mutable DOM. Each handler fetches
   * the document and edits its Reference children by name, and persisting is left to a later
   * writeDocument. If the document cannot be obtained, CHG_EVENT_FAILED is logged and the event
   * has no effect.
   */
  private class ConnectionMDSBackingChangeListener implements NamespaceChangeListener, ObjectChangeListener 
  {
    private MDSBackingStore _backingStore;
    
    public ConnectionMDSBackingChangeListener(MDSBackingStore backingStore) 
    {
      super();
      _backingStore = backingStore;
    }
  
    /**
     * Any existing Reference element with the same name is removed first, so adding an existing
     * name acts like a rebind. A bound object that is neither Referenceable nor Reference, or
     * whose getReference throws, passes a null reference to createReferenceElement.
     */
    public void objectAdded(NamingEvent evt) 
    {
      String name = evt.getNewBinding().getName();
  
      if (adflogger.isFine()) 
      {
        adflogger.fine("Object Added :" + name);
      }
  
      Document doc = null;
  
      try
  
      {
        doc = _backingStore.getMutableDocument();
      } 
      catch (Exception e) 
      {
        adflogger.warning(e.getLocalizedMessage(), e);
      }
  
      if (doc != null) 
      {
        Object obj = evt.getNewBinding().getObject();
        Reference ref = null;
        if (obj instanceof Referenceable) 
        {
          try 
          {
            ref = ((Referenceable) obj).getReference();
          } 
          catch (NamingException e) 
          {
            adflogger.warning(e.getLocalizedMessage(), e);
          }
        } 
        else if (obj instanceof Reference) 
        {
          ref = (Reference) obj;
        }
  
        org.w3c.dom.Element childElement = DocumentHelper.createReferenceElement(doc, name, ref);
        Node node = getConnectionNode(name, doc);
  
        if (node != null) 
        {
          doc.getDocumentElement().removeChild(node);
  
          if (adflogger.isFine()) 
          {
            adflogger.log(Level.FINE, "MDSBackingStore::objectAdded - calls .removeChild(node)  --" + name + "--");
          }
        }
  
        try 
        {
          doc.getDocumentElement().appendChild(childElement);
          if (adflogger.isFine()) 
          {
            adflogger.log(Level.FINE, "MDSBackingStore::objectAdded - calls .appendChild(node)  --" + name + "--");
          }
        } 
        catch (Exception e) 
        {
          adflogger.warning(e.getLocalizedMessage(), e);
        }
      } 
      else 
      {
        adflogger.warning("CHG_EVENT_FAILED", name);
      }
    }
  
    public void objectRemoved(NamingEvent evt) 
    {
      Binding binding = evt.getOldBinding();
      String name = binding.getName();
  
      if (adflogger.isFine()) 
      {
        adflogger.fine("Object Removed :" + name);
      }
  
      Document doc = null;
      try {
        doc = _backingStore.getMutableDocument();
      } 
      catch (Exception e) 
      {
        adflogger.warning(e.getLocalizedMessage(), e);
      }
  
      if (doc != null) 
      {
        Node node = getConnectionNode(name, doc);
        doc.getDocumentElement().removeChild(node);
        if (adflogger.isFine()) 
        {
          adflogger.log(Level.FINE, "MDSBackingStore::objectRemoved - calls .removeChild(node)  --" + name + "--");
        }
      } 
      else 
      {
        adflogger.warning("CHG_EVENT_FAILED", name);
      }
    }
  
    /**
     * The renamed element is a deep copy of the old one with only its name attribute changed. It
     * is appended at the end of the root element, so its position among siblings can change.
     */
    public void objectRenamed(NamingEvent evt) 
    {
      Binding binding = evt.getOldBinding();
      String name = binding.getName();
  
      if (adflogger.isFine()) 
      {
        adflogger.fine("Objetct Renamed :" + name);
      }
  
      Document doc = null;
  
      try 
      {
        doc = _backingStore.getMutableDocument();
      } 
      catch (Exception e) 
      {
        adflogger.warning(e.getLocalizedMessage(), e);
      }
      if (doc != null) 
      {
        // node must exist, otherwise cloneNode throws.
        Node node = getConnectionNode(name, doc);
        Node newNode = node.cloneNode(true);
  
        org.w3c.dom.Element elm = (org.w3c.dom.Element) newNode;
        elm.setAttribute("name", evt.getNewBinding().getName());
  
        doc.getDocumentElement().removeChild(node);
        doc.adoptNode(newNode);
  
        try 
        {
          doc.getDocumentElement().appendChild(newNode);
        } 
        catch (Exception e) 
        {
          adflogger.warning(e.getLocalizedMessage(), e);
        }
      } 
      else 
      {
        adflogger.warning("CHG_EVENT_FAILED", name);
      }
    }
  
    /**
     * Naming exceptions reported by the context are only logged; the document is left untouched.
     */
    public void namingExceptionThrown(NamingExceptionEvent evt) 
    {
      adflogger.warning(evt.getException());
    }
  
    /**
     * Finds the first element with local name Reference, in any namespace and at any depth, whose
     * name attribute equals connName. It returns null when nothing matches or the expression
     * fails; the resolver returns connName for whatever variable it is asked about.
     */
    public Node getConnectionNode(String connName, Document doc) 
    {
      Node node = null;
      XPathFactory factory = XPathFactory.newInstance();
      XPath xpath = factory.newXPath();
      xpath.setNamespaceContext(new NamespaceContextImpl());
      // bind the name as a variable instead of concatenating it into the expression
      xpath.setXPathVariableResolver(variableName -> connName);
  
      try 
      {
        XPathExpression expr = xpath.compile("//*[local-name()='Reference'][@name=$connName]");
        Object result = expr.evaluate(doc, XPathConstants.NODE);
  
        node = (Node) result;
      } 
      catch (XPathExpressionException e) 
      {
        if (adflogger.isFine()) 
        {
          adflogger.fine("XPath Exception while processing " + connName, e);
        }
      }
  
      return (node);
    }
  
    private Node getRefAddrNode(String refAddrType, Node refNode) 
    {
      Node node = null;
      XPathFactory factory = XPathFactory.newInstance();
      XPath xpath = factory.newXPath();
      xpath.setNamespaceContext(new NamespaceContextImpl());
      // bind the type as a variable instead of concatenating it into the expression
      xpath.setXPathVariableResolver(variableName -> refAddrType);
  
      try 
      {
        XPathExpression expr = xpath.compile("//*[@addrType=$refAddrType]");
        Object result = expr.evaluate(refNode, XPathConstants.NODE);
  
        node = (Node) result;
      } 
      catch (XPathExpressionException e) 
      {
        e.printStackTrace();
        if (adflogger.isFine()) 
        {
          adflogger.fine("XPath Exception while processing " + refAddrType, e);
        }
      }
  
      return (node);
    }
  
    /**
     * Follows the same replace-then-append steps as objectAdded: the old element is discarded and
     * a new one is built from the new binding, not edited in place.
     */
    public void objectChanged(NamingEvent evt) 
    {
      String name = evt.getNewBinding().getName();
      if (adflogger.isFine()) 
      {
        adflogger.fine("Object Changed :" + name);
      }
  
      Document doc = null;
      try 
      {
        doc = _backingStore.getMutableDocument();
      } 
      catch (Exception e) 
      {
        adflogger.warning(e.getLocalizedMessage(), e);
      }
  
      if (doc != null) 
      {
        Object obj = evt.getNewBinding().getObject();
        Reference ref = null;
  
        if (obj instanceof Referenceable) 
        {
          try 
          {
            ref = ((Referenceable) obj).getReference();
          } catch (NamingException e) 
          {
            adflogger.warning(e.getLocalizedMessage(), e);
          }
        } 
        else if (obj instanceof Reference) 
        {
          ref = (Reference) obj;
        }
  
        org.w3c.dom.Element childElement = DocumentHelper.createReferenceElement(doc, name, ref);
        Node node = getConnectionNode(name, doc);
        
        if (node != null) 
        {
          doc.getDocumentElement().removeChild(node);   
  	      if (adflogger.isFine()) 
  	      {
  	       adflogger.log(Level.FINE, "MDSBackingStore::objectChanged - calls .removeChild(node) --" + name + "--");
  	      }
        } 
  
        try 
        {
          doc.getDocumentElement().appendChild(childElement);
          if (adflogger.isFine()) 
          {
            adflogger.log(Level.FINE, "MDSBackingStore::objectChanged - calls .appendChild(node) --" + name + "--");
          }
        } 
        catch (Exception e) 
        {
          adflogger.warning(e.getLocalizedMessage(), e);
        }
      } 
      else 
      {
        adflogger.warning("CHG_EVENT_FAILED", name);
      }
    }
  }
  
  private void resetCACache(String context)
  {
    try
    {
      // Removing _cache_application_scope_ forces the connections document to be re-parsed. When
      // an application name is present, it is passed to ADFContextManager to announce the change;
      // any exception, including a missing context, is ignored.
      Map scope = ADFContext.get(context).getApplicationScope();

      scope.remove("_cache_application_scope_");

      // notify that the connections file of this application changed
      String appName = ADFContext.get(context).getApplicationName();
      if (appName != null)
      {
        ADFContextManager.connectionsFileChanged(appName);
      }

    }
    catch(Exception e)
    {
    }
  }

  public MOKey getMOKey()
  {
    MOKey moKey = null;
    
    try
    {
      // The key is stored under MOKEY_USED in application scope, so stores in one application that
      // use the same key name share it. Any failure returns null.
      moKey = (MOKey)ADFContext.get(namedContext).getApplicationScope().get(MOKEY_USED);
    }
    catch(Exception e)
    {
    }
    
    return(moKey);
  }

  private void setMOKey(MOKey _moKey)
  {
    try
    {
      // Overwrites any key already stored under this name; failures are ignored, and the
      // connections cache reset below still runs.
      ADFContext.get(namedContext).getApplicationScope().put(MOKEY_USED, _moKey);
    }
    catch(Exception e)
    {
    }

    if(isConnectionsInstance)
    {
      resetCACache(namedContext);
    }
  }

  /**
   * Must be applied to the environment before initialize, which reads __MOKEY_KEY__ to choose the
   * application-scope key name.
   */
  public static void setWsmAssemblyMOKey(Hashtable contextEnv)
  {
    // use a separate MO key for the WSM assembly document
    contextEnv.put(MOKEY_KEY, MOKEY_WSMASSEMBLY);
  }

  /** 
   * For tracking purpose: get logging information about this instance and thread.
   * @param sess MDS session
   * @return logging information for this instance and thread
   **/
  private String getInstanceLoggingInfo(MDSSession sess)
  {
   // get application info
   String appName = ADFContext.getCurrent().getApplicationName();
   // get thread info
   Thread thread = Thread.currentThread();
   // get MDS instance info
   final MDSInstance mdsInst = sess.getMDSInstance();
   // determine logging string
   StringBuilder builder = new StringBuilder(200);
   // Builds one line of the form Application "name"; Thread "..."; MDSInstance "name", "...";
   // MDSSession "..."; the application comes from the current ADFContext, not the named one.
   builder.append("Application ").append("\"").append(appName).append("\"");
   builder.append("; ");
   builder.append("Thread ").append("\"").append(thread.toString()).append("\"");
   builder.append("; ");
   builder.append("MDSInstance ").append("\"").append(mdsInst.getName()).append("\"");
   builder.append(", ").append("\"").append(mdsInst.toString()).append("\"");
   builder.append("; ");
   builder.append("MDSSession ").append("\"").append(sess.toString()).append("\"");
   // finally return this
   return builder.toString();
  }
  
  /**
   * Resolves the ns2 and xml prefixes for the listener's XPath queries. Any other prefix maps to
   * the empty string, and a null prefix throws NullPointerException, as the NamespaceContext
   * contract requires.
   */
  private class NamespaceContextImpl implements NamespaceContext 
  {
    public NamespaceContextImpl() 
    {
    }
  
    public String getNamespaceURI(String prefix) 
    {
      if (prefix == null) 
      {
        throw new NullPointerException("Null prefix");
      } 
      else if ("ns2".equals(prefix)) 
      {
        return "http://xmlns.oracle.com/adf/jndi";
      } 
      else if ("xml".equals(prefix)) 
      {
        return "http://www.w3.org/XML/1998/namespace";
      }
  
      return "";
    }
  
    // This method isn't necessary for XPath processing.
    public String getPrefix(String uri) 
    {
      throw new UnsupportedOperationException();
    }
  
    // This method isn't necessary for XPath processing.
    public Iterator getPrefixes(String uri) 
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Class implementing {@link MDSTransResetListener} to handle delayed flush.
   */

  private class DelayedFlushListener implements MDSTransResetListener
  {
    /**
     * Urls queued by writeDocument, kept in insertion order without duplicates. complete starts
     * false and is set true by clearListenerState or by writeDocument, after which both callbacks
     * return at once.
     */
    private List<String> urls = new ArrayList<String>(); 
    private boolean complete = false;
    
    private void addUrl(String url)
    {
      if(!urls.contains(url))
      {
        urls.add(url);
      }
    }
    
    private void setComplete(boolean complete)
    {
      this.complete = complete;
    }
    
    private boolean isComplete()
    {
      return complete;
    }
    
    /**
     * Nothing used in client context - '_url' is an instance variable of the enclosing class
     * @return null - not used
     */
    
    public Object getClientContext()
    {
      // The enclosing store's fields supply all the state the callbacks need.
      return null;
    }
    
    private void clearListenerState()
    {
      urls.clear();
      setComplete(true);
    }

    /**
     * called if there was an exception during flush
     * 
     * @param context
     */
    public void postFlushException(MDSTransContext context)
    {
      // when 'complete', the work for these urls is already done
      if(complete)
      {
        return;
      }
      
      // On a failed flush the queued urls are dropped without calling afterFlush, so their objects
      // stay attached.
      if(adflogger.isFine())
      {
        adflogger.fine("Exception during flush: " + Arrays.deepToString(urls.toArray()), context.getException());
      }
      clearListenerState();
    }

    /**
     * called on a successful flush.
     * 
     * @param context
     */
    
    public void postSuccessfulFlush(MDSTransContext context)
    {
      // when 'complete', the work for these urls is already done
      if(complete)
      {
        return;
      }
      
      // Post-flush release applies only to the connections store. An exception from afterFlush is
      // logged and does not stop the state from being cleared.
      if(MDSBackingStore.this.isConnectionsInstance)
      {
        try
        {
          afterFlush(urls);
        }
        catch(Exception e)
        {
          if(adflogger.isFine())
            adflogger.fine("Exception after flush: " + Arrays.deepToString(urls.toArray()), e);
        }
      }
      clearListenerState();
    }
    
  }

  /**
   * Filled once by getCustClassList unless base-document access is on; also used in the session
   * options built by createMDSSession.
   */
  private CustClassList custClassList = null;
  private ContextImpl _context;
  private boolean createSession = false;
  /**
   * The shared mutable object for _url, set by getMetadataObject for a writable store and cleared
   * by releaseMetadataObject.
   */
  private MetadataObject _mo = null;
  /**
   * Set on first getMDSSession call: created here or taken from the named ADFContext, depending on
   * createSession.
   */
  private MDSSession _mdsSession = null;
  private String _url;
  private boolean readOnlyStore = true; // base assumption is a read only MDS
                                        // store
  private boolean isContextListenerRegistered = false;
  /**
   * Set by initialize when no explicit key name is given and PROVIDER_URL is present; turns on
   * afterFlush work and connections cache resets.
   */
  private boolean isConnectionsInstance = false;
  private String namedContext;
  private boolean useApplicationId = true;

  /**
   * Set from ACCESS_READONLY_BASE_DOCUMENT; makes getCustClassList return null.
   */
  private boolean accessBaseDocument = false;
  private static final String MOKEY_ADFCONFIG = "MDS_ADFCONFIG_MOKEY";
  private static final String MOKEY_CONN = "MDS_CONN_MOKEY";
  private static final String MOKEY_WSMASSEMBLY = "MDS_WSMASSEMBLY_MOKEY";
  private static final String MOKEY_KEY = "__MOKEY_KEY__";  
  private String MOKEY_USED = MOKEY_ADFCONFIG;  // default is MOKEY_ADFCONFIG, but adjust (if MOKEY) in initialize() 

  private static final ADFLogger adflogger = ADFLogger.createADFLogger(MDSBackingStore.class.getName(),MDSBackingStoreResBundle.class.getName());
  
  /**
   * Name under which MDSTransManager is asked for the delayed flush listener.
   */
  private static final String LSTNR_NAME = DelayedFlushListener.class.getName();
  
  // Context property to access the base document without customizations.
  public static final String ACCESS_READONLY_BASE_DOCUMENT = "ACCESS_READONLY_BASE_DOCUMENT";
  
}
