package oracle.adf.share.jndi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.adf.share.ADFContext;

import org.w3c.dom.Document;

/**
 * The initial context of an application's connections: a ContextImpl over the connections
 * document named by the environment's provider URL (for example META-INF/connections.xml),
 * kept in the application's metadata store. The contexts are cached in the application scope,
 * by environment and by the ADF context whose metadata session they read and write through,
 * until the connections file changes.
 */
public class AdfInitialContext extends InitialContext
{
  /** The application-scope key of the cached connections contexts. */
  public static final String CACHE_KEY = "_cache_application_scope_";

  /** A context in memory, or null. */
  private final Context _ctx;
  /** The environment of a context over the store, or null. */
  private final Hashtable _env;

  private AdfInitialContext(Context ctx, Hashtable env) throws NamingException
  {
    // With lazy initialization, the superclass does not call getDefaultInitCtx while this object
    // is being built.
    super(true);
    _ctx = ctx;
    _env = env;
  }

  /**
   * The connections context of the current (or named, by "named.adf.context") ADF context's
   * application for the environment's provider URL.
   */
  public AdfInitialContext(Hashtable env) throws NamingException
  {
    // The environment is cloned because the table is part of the cache key. A later change by the
    // caller would alter its hash and the cached context could not be found.
    this(null, (Hashtable)env.clone());
    // Builds or finds the cached context up front, so a store error surfaces here. The result is
    // looked up again on each use.
    connectionsContext(_env);
  }

  private static Context connectionsContext(Hashtable env) throws NamingException
  {
    ADFContext adfContext = ADFContext.get((String)env.get("named.adf.context"));
    // Arrays.asList compares element by element. Equal environment contents with the same ADF
    // context share one ContextImpl.
    List<Object> key = Arrays.asList(env, adfContext);
    Map scope = adfContext.getApplicationScope();
    // One class-wide lock makes the read, create and put a single step, so concurrent callers
    // never build two contexts for the same key.
    synchronized (AdfInitialContext.class)
    {
      Map<List<Object>, Context> cache = (Map<List<Object>, Context>)scope.get(CACHE_KEY);
      Context ctx = cache == null ? null : cache.get(key);
      if (ctx == null)
      {
        ctx = new ContextImpl(env, new MDSBackingStore(), (String)env.get(Context.PROVIDER_URL));
        cache = (Map<List<Object>, Context>)scope.get(CACHE_KEY);
        if (cache == null)
          scope.put(CACHE_KEY, cache = new HashMap<List<Object>, Context>());
        cache.put(key, ctx);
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
    // Not cached; _env stays null because _ctx alone answers every call.
    return new AdfInitialContext(new ContextImpl(env, doc), null);
  }

  /**
   * A context over the store is that of the ADF context current at each call.
   */
  @Override
  protected Context getDefaultInitCtx() throws NamingException
  {
    // A store-backed context is resolved on every call, so it follows the ADF context current at
    // that call.
    return _ctx != null ? _ctx : connectionsContext(_env);
  }
}
