package oracle.adf.share;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.config.ADFConfigFactory;

/**
 * The context of plain Java callers. Contexts of the same application share its application
 * scope; the session and request scopes belong to the context and end with it.
 */
public class DefaultADFContext extends ADFContext
{
  public static final String DEFAULT_APPLICATION_NAME = "default";

  /**
   * Keyed by application name and shared by every plain context of that application. Entries are
   * never removed, and every access locks the map.
   */
  private static final Map<String, Map> _applicationScopes = new HashMap<String, Map>();

  private final Environment _environment;
  private final String _applicationName;
  private final URL _adfConfigURL;
  private final Map<String, Map> _scopes = new HashMap<String, Map>();

  public DefaultADFContext(Object context)
  {
    this(context, DEFAULT_APPLICATION_NAME, null);
  }

  /**
   * A context of the named application whose adf-config.xml is the file at the URL, or the one
   * on the class path for null.
   */
  public DefaultADFContext(Object context, String applicationName, URL adfConfigURL)
  {
    _environment = new Environment(context);
    _applicationName = applicationName;
    _adfConfigURL = adfConfigURL;
    synchronized (_applicationScopes)
    {
      // The first context of an application makes its scope, and later ones share it.
      Map app = _applicationScopes.get(getApplicationName());
      if (app == null)
        _applicationScopes.put(getApplicationName(), app = new ADFScopeImpl(APPLICATION_SCOPE));
      _scopes.put(APPLICATION_SCOPE, app);
    }
    // Each context has its own session and request scopes.
    _scopes.put(SESSION_SCOPE, new ADFScopeImpl(SESSION_SCOPE));
    _scopes.put(REQUEST_SCOPE, new ADFScopeImpl(REQUEST_SCOPE));
  }

  @Override
  protected void release()
  {
    // The application scope stays alive because other contexts share it. A scope replaced by
    // putScope with a map that is not an ADFScopeImpl is not invalidated.
    for (String name : new String[] { REQUEST_SCOPE, SESSION_SCOPE })
    {
      if (_scopes.get(name) instanceof ADFScopeImpl)
        ((ADFScopeImpl)_scopes.get(name)).invalidate();
    }
  }

  public Map getApplicationScope()
  {
    return _scopes.get(APPLICATION_SCOPE);
  }

  public Map getSessionScope()
  {
    return _scopes.get(SESSION_SCOPE);
  }

  public Map getRequestScope()
  {
    return _scopes.get(REQUEST_SCOPE);
  }

  public void putScope(String name, Map scope)
  {
    // Any name is accepted, but getScope reads back only the three scope names.
    _scopes.put(name, scope);
  }

  public Environment getEnvironment()
  {
    return _environment;
  }

  public String getApplicationName()
  {
    return _applicationName;
  }

  /**
   * The application scope of the application of that name, or null when no plain context of it
   * was made.
   */
  static Map findApplicationScope(String applicationName)
  {
    synchronized (_applicationScopes)
    {
      return _applicationScopes.get(applicationName);
    }
  }

  @Override
  protected ClassLoader getConfigClassLoader()
  {
    // With no URL, the thread's loader is used as it is.
    if (_adfConfigURL == null)
      return super.getConfigClassLoader();
    // A new loader is made on each call. Only adf-config.xml is redirected to the URL, and every
    // other resource and class comes from the parent.
    return new ClassLoader(super.getConfigClassLoader())
    {
      @Override
      public URL getResource(String name)
      {
        return ADFConfigFactory.ADF_CONFIG_FILE.equals(name) ? _adfConfigURL : super.getResource(name);
      }
    };
  }

  public int getContextType()
  {
    return CONTEXT_TYPE_DEFAULT;
  }

  public boolean isHttpContext()
  {
    return false;
  }

  public boolean isJEE()
  {
    return false;
  }
}
