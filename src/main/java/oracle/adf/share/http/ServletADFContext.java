/*
 * Builds the ADF context of one web request, whose three scopes are live Map views over servlet
 * attributes. initThreadContext makes the context current and parks the context that was current
 * before in a request attribute; resetThreadContext must be called later on the same request to
 * put it back. Scope listeners live in a set stored as an attribute of their scope. Request
 * listeners are fired on release, and session listeners when the container unbinds that set from
 * the session. The Map views hide the two bookkeeping attribute names, so scope users never see or
 * overwrite them through the map.
 */
package oracle.adf.share.http;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.ADFScopeImpl;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.Environment;

/**
 * The context of a web request. Its request scope is the request's attributes, its session
 * scope the HttpSession's and its application scope the ServletContext's.
 */
public class ServletADFContext extends ADFContext
{
  /**
   * The request attribute that holds the previously current context; AttributeScope hides it from
   * get, remove and iteration.
   */
  private static final String PREVIOUS_CONTEXT = ServletADFContext.class.getName() + ".previous";
  /**
   * The attribute under which each scope keeps its Listeners set; hidden from the Map view like
   * the key above.
   */
  private static final String LISTENERS = ADFScope.class.getName() + ".listeners";

  private final ServletEnvironment _environment;
  /**
   * _sessionScope stays null until getSessionScope first builds it.
   */
  private Map _applicationScope;
  private Map _sessionScope;
  private Map _requestScope;

  public ServletADFContext(ServletContext context, ServletRequest request,
                           ServletResponse response)
  {
    _environment = new ServletEnvironment(context, request, response);
    _applicationScope = new ContextScope(context);
    // With no request there are no attributes to wrap, so the request scope is an in-memory
    // ADFScopeImpl, and release invalidates it instead of firing listeners.
    _requestScope = request == null ? new ADFScopeImpl(REQUEST_SCOPE) : new RequestScope(request);
  }

  /**
   * Makes a web context current for the request; the context that was current before is kept
   * in the request until resetThreadContext.
   */
  public static ServletADFContext initThreadContext(ServletContext context,
                                                    ServletRequest request,
                                                    ServletResponse response)
  {
    ServletADFContext ctx = new ServletADFContext(context, request, response);
    // setAsCurrent hands back the context it replaced; only a non-null one is stored, so
    // resetThreadContext then reads null.
    ADFContext previous = ctx.setAsCurrent();
    if (previous != null)
      request.setAttribute(PREVIOUS_CONTEXT, previous);
    return ctx;
  }

  /**
   * Ends the request's context and puts back the one that was current before it.
   */
  public static void resetThreadContext(ServletRequest request)
  {
    ADFContext previous = (ADFContext)request.getAttribute(PREVIOUS_CONTEXT);
    // The attribute is removed before the reset so the request no longer refers to the old context
    // after it is restored.
    request.removeAttribute(PREVIOUS_CONTEXT);
    resetADFContext(previous);
  }

  /**
   * A web context for the external context when it is a ServletContext, else null.
   */
  public static ADFContext createIfServlet(Object context, Object request, Object response)
  {
    // Any other kind of external context yields null; request and response are cast without a
    // check once the context is a ServletContext.
    if (!(context instanceof ServletContext))
      return null;
    return new ServletADFContext((ServletContext)context, (ServletRequest)request,
                                 (ServletResponse)response);
  }

  @Override
  protected void release()
  {
    // Only the request scope is ended here; session listeners are fired through
    // Listeners.valueUnbound when the session drops them.
    if (_requestScope instanceof RequestScope)
      ((RequestScope)_requestScope).fire(ADFContext.REQUEST_SCOPE);
    else
      ((ADFScopeImpl)_requestScope).invalidate();
  }

  public Map getApplicationScope()
  {
    return _applicationScope;
  }

  /**
   * The HttpSession's attributes; the session is created on first use.
   */
  public Map getSessionScope()
  {
    // Only an HttpServletRequest has a session, so for a plain ServletRequest this returns null on
    // every call; otherwise getSession(true) creates the session if needed and the wrapper is
    // cached.
    if (_sessionScope == null && _environment.getRequest() instanceof HttpServletRequest)
      _sessionScope = new SessionScope(((HttpServletRequest)_environment.getRequest()).getSession(true));
    return _sessionScope;
  }

  public Map getRequestScope()
  {
    return _requestScope;
  }

  /**
   * Copies the map's entries into the scope of that name, unless it is that scope already.
   */
  public void putScope(String name, Map scope)
  {
    // Any name other than the application or session scope name falls to the request scope, e.g.
    // "view" copies into the request. Putting a scope into itself is skipped, and a null session
    // scope makes the call do nothing.
    Map target = APPLICATION_SCOPE.equals(name) ? getApplicationScope()
      : SESSION_SCOPE.equals(name) ? getSessionScope() : getRequestScope();
    if (target != scope && target != null)
      target.putAll(scope);
  }

  public Environment getEnvironment()
  {
    return _environment;
  }

  /**
   * The display name of the web application, or its context path when it has none.
   */
  public String getApplicationName()
  {
    ServletContext context = (ServletContext)_environment.getContext();
    String name = context.getServletContextName();
    return name != null ? name : context.getContextPath();
  }

  public int getContextType()
  {
    return CONTEXT_TYPE_HTTP;
  }

  public boolean isHttpContext()
  {
    return true;
  }

  public boolean isJEE()
  {
    return true;
  }

  @Override
  public Locale getLocale()
  {
    // The request's preferred locale, taken from its headers by the container; with no request the
    // base context's locale is used.
    ServletRequest request = (ServletRequest)_environment.getRequest();
    return request != null ? request.getLocale() : super.getLocale();
  }

  /**
   * The listeners of a scope, kept among its attributes. In a session they are told when the
   * session ends.
   */
  static class Listeners extends LinkedHashSet<ADFScopeListener>
    implements HttpSessionBindingListener
  {
    /**
     * The set is copied and cleared under its lock, then listeners are called outside it, so each
     * one is told once, and a listener that adds another listener does not change the set being
     * looped over.
     */
    void fire(String scopeName)
    {
      List<ADFScopeListener> listeners;
      synchronized (this)
      {
        listeners = new ArrayList<ADFScopeListener>(this);
        clear();
      }
      for (ADFScopeListener listener : listeners)
        listener.scopeInvalidated(scopeName);
    }

    /**
     * The container calls this when the set is removed from the session, including when the
     * session is invalidated; in request or application attributes this callback is not invoked.
     */
    public void valueUnbound(HttpSessionBindingEvent event)
    {
      fire(ADFContext.SESSION_SCOPE);
    }
  }

  /**
   * A scope over the attributes of a request, a session or a ServletContext.
   */
  abstract static class AttributeScope extends AbstractMap<String, Object> implements ADFScope
  {
    abstract Object getAttribute(String name);

    abstract void setAttribute(String name, Object value);

    abstract void removeAttribute(String name);

    abstract Enumeration<String> getAttributeNames();

    public synchronized void addScopeListener(ADFScopeListener listener)
    {
      // The set is created lazily and stored as an attribute, so a scope with no listeners carries
      // no extra attribute.
      Listeners listeners = (Listeners)getAttribute(LISTENERS);
      if (listeners == null)
        setAttribute(LISTENERS, listeners = new Listeners());
      synchronized (listeners)
      {
        listeners.add(listener);
      }
    }

    void fire(String scopeName)
    {
      // A scope that never got a listener has no set, and firing does nothing.
      Listeners listeners = (Listeners)getAttribute(LISTENERS);
      if (listeners != null)
        listeners.fire(scopeName);
    }

    @Override
    public Object get(Object key)
    {
      // Non-String keys and the two bookkeeping names read as null, which also makes containsKey
      // and remove treat them as absent.
      return key instanceof String && !LISTENERS.equals(key) && !PREVIOUS_CONTEXT.equals(key)
        ? getAttribute((String)key) : null;
    }

    @Override
    public boolean containsKey(Object key)
    {
      // Presence is judged by a non-null value; servlet attributes cannot hold null, so this
      // matches whether the attribute exists.
      return get(key) != null;
    }

    @Override
    public Object put(String key, Object value)
    {
      Object old = get(key);
      // A null value removes the attribute, following the servlet rule that setting null equals
      // removal; the returned old value comes from get, before the change.
      if (value == null)
        removeAttribute(key);
      else
        setAttribute(key, value);
      return old;
    }

    @Override
    public Object remove(Object key)
    {
      Object old = get(key);
      // Only a visible key with a value is removed, so the bookkeeping attributes can't be removed
      // through this map.
      if (old != null)
        removeAttribute((String)key);
      return old;
    }

    public Set<Map.Entry<String, Object>> entrySet()
    {
      // A live view: each iterator takes a fresh snapshot of the names, values are read when next
      // is called, and size lists the names again on every call.
      return new AbstractSet<Map.Entry<String, Object>>()
      {
        public Iterator<Map.Entry<String, Object>> iterator()
        {
          final Iterator<String> names = names().iterator();
          return new Iterator<Map.Entry<String, Object>>()
          {
            String current;

            public boolean hasNext()
            {
              return names.hasNext();
            }

            public Map.Entry<String, Object> next()
            {
              current = names.next();
              return new SimpleEntry<String, Object>(current, getAttribute(current));
            }

            public void remove()
            {
              // Removal through the iterator goes straight to the underlying attributes, for the
              // name last returned by next.
              removeAttribute(current);
            }
          };
        }

        public int size()
        {
          return names().size();
        }
      };
    }

    private List<String> names()
    {
      // Collections.list copies the enumeration into a new list, so removing the hidden names
      // never touches the container's attributes.
      List<String> names = Collections.list(getAttributeNames());
      names.remove(LISTENERS);
      names.remove(PREVIOUS_CONTEXT);
      return names;
    }
  }

  /**
   * Request attributes as a scope; the three classes below differ only in which servlet object
   * they forward to.
   */
  static class RequestScope extends AttributeScope
  {
    private final ServletRequest _request;

    RequestScope(ServletRequest request)
    {
      _request = request;
    }

    Object getAttribute(String name)            { return _request.getAttribute(name); }
    void setAttribute(String name, Object value) { _request.setAttribute(name, value); }
    void removeAttribute(String name)           { _request.removeAttribute(name); }
    Enumeration<String> getAttributeNames()     { return _request.getAttributeNames(); }
  }

  static class SessionScope extends AttributeScope
  {
    private final HttpSession _session;

    SessionScope(HttpSession session)
    {
      _session = session;
    }

    Object getAttribute(String name)            { return _session.getAttribute(name); }
    void setAttribute(String name, Object value) { _session.setAttribute(name, value); }
    void removeAttribute(String name)           { _session.removeAttribute(name); }
    Enumeration<String> getAttributeNames()     { return _session.getAttributeNames(); }
  }

  static class ContextScope extends AttributeScope
  {
    private final ServletContext _context;

    ContextScope(ServletContext context)
    {
      _context = context;
    }

    Object getAttribute(String name)            { return _context.getAttribute(name); }
    void setAttribute(String name, Object value) { _context.setAttribute(name, value); }
    void removeAttribute(String name)           { _context.removeAttribute(name); }
    Enumeration<String> getAttributeNames()     { return _context.getAttributeNames(); }
  }
}
