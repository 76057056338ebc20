package oracle.adf.share.jndi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.adf.share.ADFContext;

import org.w3c.dom.Document;

/**
 * The initial context of an application's connections: a ContextImpl over the connections
 * document named by the environment's provider URL (for example META-INF/connections.xml),
 * kept in the application's metadata store. The contexts are cached in the application scope
 * until the connections file changes.
 */
public class AdfInitialContext extends InitialContext
{
  /** The application-scope key of the cached connections contexts, by provider URL. */
  public static final String CACHE_KEY = "_cache_application_scope_";

  private final Context _ctx;

  private AdfInitialContext(Context ctx) throws NamingException
  {
    super(true);
    _ctx = ctx;
  }

  /**
   * The connections context of the current (or named, by "named.adf.context") ADF context's
   * application for the environment's provider URL.
   */
  public AdfInitialContext(Hashtable env) throws NamingException
  {
    this(connectionsContext(env));
  }

  private static Context connectionsContext(Hashtable env) throws NamingException
  {
    String url = (String)env.get(Context.PROVIDER_URL);
    Map scope = ADFContext.get((String)env.get("named.adf.context")).getApplicationScope();
    synchronized (AdfInitialContext.class)
    {
      Map<String, Context> cache = (Map<String, Context>)scope.get(CACHE_KEY);
      Context ctx = cache == null ? null : cache.get(url);
      if (ctx == null)
      {
        ctx = new ContextImpl(env, new MDSBackingStore(), url);
        cache = (Map<String, Context>)scope.get(CACHE_KEY);
        if (cache == null)
          scope.put(CACHE_KEY, cache = new HashMap<String, Context>());
        cache.put(url, ctx);
      }
      return ctx;
    }
  }

  /**
   * A connections context in memory over the references of the document.
   *
   * @param namedContext the named ADF context the document belongs to, or null
   * @param readOnly whether the context is only read
   */
  public static AdfInitialContext createDOMBasedConnectionsContext(String namedContext, Document doc,
                                                                   boolean readOnly, Hashtable env)
    throws NamingException
  {
    return new AdfInitialContext(new ContextImpl(env, doc));
  }

  @Override
  protected Context getDefaultInitCtx()
  {
    return _ctx;
  }
}
