package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of plain Java callers. Contexts of the same application share its application
 * scope; the session and request scopes belong to the context and end with it.
 */
public class DefaultADFContext extends ADFContext
{
  public static final String DEFAULT_APPLICATION_NAME = "default";

  private static final Map<String, Map> _applicationScopes = new HashMap<String, Map>();

  private final Environment _environment;
  private final Map<String, Map> _scopes = new HashMap<String, Map>();

  public DefaultADFContext(Object context)
  {
    _environment = new Environment(context);
    synchronized (_applicationScopes)
    {
      Map app = _applicationScopes.get(getApplicationName());
      if (app == null)
        _applicationScopes.put(getApplicationName(), app = new ADFScopeImpl(APPLICATION_SCOPE));
      _scopes.put(APPLICATION_SCOPE, app);
    }
    _scopes.put(SESSION_SCOPE, new ADFScopeImpl(SESSION_SCOPE));
    _scopes.put(REQUEST_SCOPE, new ADFScopeImpl(REQUEST_SCOPE));
  }

  @Override
  protected void release()
  {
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
    _scopes.put(name, scope);
  }

  public Environment getEnvironment()
  {
    return _environment;
  }

  public String getApplicationName()
  {
    return DEFAULT_APPLICATION_NAME;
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
