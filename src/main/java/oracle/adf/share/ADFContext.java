package oracle.adf.share;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.config.ADFConfigFactory;
import oracle.adf.share.config.ADFConfigImpl;
import oracle.adf.share.config.ADFContextMDSConfigHelperImpl;
import oracle.adf.share.config.properties.ADFContextPropertiesCallback;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.providers.jps.JpsSecurityContext;
import oracle.mds.core.MDSInstance;

/**
 * The ADF context of the current thread: the application, session and request scopes, the
 * environment and the configuration of the application that the thread works for.
 */
public abstract class ADFContext
{
  public static final String APPLICATION_SCOPE = "applicationScope";
  public static final String SESSION_SCOPE = "sessionScope";
  public static final String REQUEST_SCOPE = "requestScope";

  public static final int CONTEXT_TYPE_DEFAULT = 0;
  public static final int CONTEXT_TYPE_HTTP = 1;

  private static final String ADF_CONFIG_KEY = "oracle.adf.share.ADFConfig";
  /**
   * One context per thread. getCurrent fills it on demand, and resetADFContext may empty it.
   */
  private static final ThreadLocal<ADFContext> _current = new ThreadLocal<ADFContext>();
  /**
   * Named contexts are shared by all threads, and every access locks this map.
   */
  private static final Map<String, ADFContext> _named = new HashMap<String, ADFContext>();
  /**
   * Per-thread flag, false at first. It is true only while getADFConfig runs an update on this
   * thread.
   */
  private static final ThreadLocal<Boolean> _updatingConfig = ThreadLocal.withInitial(() -> false);

  private String _enterpriseId;
  private String _enterpriseName;
  private ADFContextMDSConfigHelperImpl _mdsHelper;
  private Object _mdsSession;
  private SecurityContext _securityContext;

  /**
   * The context of this thread; a default context is made current when there is none.
   */
  public static ADFContext getCurrent()
  {
    ADFContext ctx = _current.get();
    if (ctx == null)
    {
      // Has no external context and the application name "default". It is made current so that
      // later calls on this thread get the same one, and getCurrent never returns null.
      ctx = new DefaultADFContext(null);
      ctx.setAsCurrent();
    }
    return ctx;
  }

  /**
   * The context of this thread, or null when there is none.
   */
  public static ADFContext findCurrent()
  {
    return _current.get();
  }

  public static boolean hasCurrent()
  {
    return _current.get() != null;
  }

  /**
   * The context registered under the name, or the current one for null.
   */
  public static ADFContext get(String name)
  {
    // A name that is not registered gives null, not a new context.
    if (name == null)
      return getCurrent();
    synchronized (_named)
    {
      return _named.get(name);
    }
  }

  /**
   * Registers a context of its own application, named so, whose adf-config.xml is the file at
   * the URL.
   */
  public static void registerNamedContext(String name, URL adfConfigURL)
  {
    // Built outside the lock. Registering a name again replaces its context. The new context is
    // not made current.
    ADFContext ctx = new DefaultADFContext(null, name, adfConfigURL);
    synchronized (_named)
    {
      _named.put(name, ctx);
    }
  }

  public void unregisterNamedContext(String name)
  {
    synchronized (_named)
    {
      _named.remove(name);
    }
  }

  /**
   * Makes a new context current on this thread: a web one when the external context is a
   * ServletContext, a plain one otherwise.
   *
   * @return the context that was current before, to be handed to resetADFContext
   */
  public static ADFContext initADFContext(Object context, Object session, Object request,
                                          Object response)
  {
    ADFContext previous = _current.get();
    // A null external context always gives a plain context, and so does any context that
    // createIfServlet returns null for.
    ADFContext ctx = context == null ? null
      : ServletADFContext.createIfServlet(context, request, response);
    (ctx == null ? new DefaultADFContext(context) : ctx).setAsCurrent();
    // Null when the thread had no context, so resetADFContext(null) then empties the thread.
    return previous;
  }

  /**
   * Ends the current context and puts the given one back on the thread.
   */
  public static void resetADFContext(ADFContext previous)
  {
    ADFContext ctx = _current.get();
    // Putting back the context that is already current does not end its scopes.
    if (ctx != null && ctx != previous)
      ctx.release();
    // With null, the thread has no context, and the next getCurrent makes a fresh default one.
    _current.set(previous);
  }

  /**
   * Makes this context the current one of the thread; its MDS helper becomes the transaction
   * manager of its request.
   *
   * @return the context that was current before
   */
  public ADFContext setAsCurrent()
  {
    ADFContext previous = _current.get();
    _current.set(this);
    getMDSConfigHelper();
    return previous;
  }

  /**
   * Ends the scopes that live no longer than this context.
   */
  protected void release()
  {
  }

  public abstract Map getApplicationScope();

  public abstract Map getSessionScope();

  public abstract Map getRequestScope();

  /**
   * Puts the map in place of the scope of that name.
   */
  public abstract void putScope(String name, Map scope);

  /**
   * Puts a new empty scope in place of the scope of that name.
   */
  public Map createScope(String name)
  {
    Map scope = new ADFScopeImpl(name);
    putScope(name, scope);
    return getScope(name);
  }

  private Map getScope(String name)
  {
    // Any name other than applicationScope or sessionScope reads back the request scope.
    return APPLICATION_SCOPE.equals(name) ? getApplicationScope()
      : SESSION_SCOPE.equals(name) ? getSessionScope() : getRequestScope();
  }

  public abstract Environment getEnvironment();

  public boolean hasEnvironment()
  {
    return getEnvironment() != null;
  }

  public abstract String getApplicationName();

  public abstract int getContextType();

  public abstract boolean isHttpContext();

  /**
   * Whether the context runs in a Java EE container.
   */
  public abstract boolean isJEE();

  public Locale getLocale()
  {
    return Locale.getDefault();
  }

  /**
   * The context's security context, made on first use.
   */
  public synchronized SecurityContext getSecurityContext()
  {
    // Made under the context's lock, so there is one per context for all threads using it.
    if (_securityContext == null)
      _securityContext = new JpsSecurityContext();
    return _securityContext;
  }

  /**
   * The id of the enterprise (tenant) the context works for, or null.
   */
  public String getEnterpriseId()
  {
    return _enterpriseId;
  }

  public void setEnterpriseId(String enterpriseId)
  {
    _enterpriseId = enterpriseId;
  }

  public String getEnterpriseName()
  {
    return _enterpriseName;
  }

  public void setEnterpriseName(String enterpriseName)
  {
    _enterpriseName = enterpriseName;
  }

  /**
   * The application id of the properties section of adf-config.xml (adfAppUID), or null.
   */
  public String getADFApplicationUID()
  {
    return getADFContextProperty("adfAppUID");
  }

  private synchronized ADFContextMDSConfigHelperImpl getMDSConfigHelper()
  {
    if (_mdsHelper == null)
      _mdsHelper = new ADFContextMDSConfigHelperImpl();
    return _mdsHelper;
  }

  /**
   * The context's MDS session on the application's instance, made on first use.
   */
  public synchronized Object getMDSSessionAsObject()
  {
    // One session per context, until releaseMDSInstance drops it.
    if (_mdsSession == null)
      _mdsSession = getMDSConfigHelper().createMDSSession(this);
    return _mdsSession;
  }

  public synchronized boolean hasMDSSession()
  {
    return _mdsSession != null;
  }

  /**
   * Whether the application's MDS instance serves several tenants (enterprises).
   */
  public boolean isMultiTenantEnabled()
  {
    // false: asking must not make the instance, and with no instance yet the answer is false.
    Object instance = getADFConfig().getMDSInstance(false);
    return instance != null && ((MDSInstance)instance).isMultiTenantEnabled();
  }

  /**
   * The application's MDS instance, or the tenant's one for the context's enterprise.
   */
  public Object getMDSInstanceAsObject()
  {
    return getMDSConfigHelper().getMDSInstance(this);
  }

  /**
   * Releases the application's MDS instance; the context's session goes with it.
   */
  public synchronized void releaseMDSInstance()
  {
    getMDSConfigHelper().releaseMDSInstance(this);
    // The next getMDSSessionAsObject makes a session on the current instance.
    _mdsSession = null;
  }

  /**
   * The configuration of the application, read once from META-INF/adf-config.xml through the
   * thread's context class loader and kept in the application scope; reloaded when its source
   * has changed.
   */
  public ADFConfig getADFConfig()
  {
    ADFConfigImpl config = getADFConfigEx();
    // A nested call on the same thread gets the config without a second update. The finally resets
    // the flag even when the update throws.
    if (!_updatingConfig.get())
    {
      // the update reads through this context's MDS instance, which asks for the config again
      _updatingConfig.set(true);
      try
      {
        config.updateIfNeeded();
      }
      finally
      {
        _updatingConfig.set(false);
      }
    }
    return config;
  }

  /**
   * The configuration as its implementation, as last read; also while it is being read.
   */
  public ADFConfigImpl getADFConfigEx()
  {
    // The config's own callbacks get it here before it is stored in the application scope. Reading
    // it again would recurse.
    ADFConfigImpl config = ADFConfigImpl.getConfigBeingRead();
    if (config != null)
      return config;
    Map app = getApplicationScope();
    // One lock for all applications: a config is read once per application scope, and other
    // threads wait while it is read.
    synchronized (ADFContext.class)
    {
      config = (ADFConfigImpl)app.get(ADF_CONFIG_KEY);
      if (config == null)
      {
        // the metadata store reads the config's MDS section through the thread's class loader
        Thread thread = Thread.currentThread();
        ClassLoader saved = thread.getContextClassLoader();
        // Restored in the finally even when the read throws. In that case nothing is stored, and
        // the next call reads again.
        thread.setContextClassLoader(getConfigClassLoader());
        try
        {
          config = ADFConfigFactory.createADFConfig(thread.getContextClassLoader());
        }
        finally
        {
          thread.setContextClassLoader(saved);
        }
        app.put(ADF_CONFIG_KEY, config);
      }
    }
    return config;
  }

  /**
   * The class loader that adf-config.xml is read through.
   */
  protected ClassLoader getConfigClassLoader()
  {
    return Thread.currentThread().getContextClassLoader();
  }

  /**
   * A property of the properties section of adf-config.xml, or null.
   */
  public String getADFContextProperty(String name)
  {
    Map properties = (Map)getADFConfigEx().getConfigObject(ADFContextPropertiesCallback.NAMESPACE);
    // Null when the section or the property is missing.
    return properties == null ? null : (String)properties.get(name);
  }
}
