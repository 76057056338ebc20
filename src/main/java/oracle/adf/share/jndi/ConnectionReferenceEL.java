/*
 * Exposes the bindings of a connections context as a read-only map, so expression code can read
 * connection objects by name. Every entrySet call lists the context afresh.
 */
package oracle.adf.share.jndi;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.naming.Binding;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * The connections of a context as a map from name to connection object, as expressions read
 * them.
 */
public class ConnectionReferenceEL extends AbstractMap<String, Object>
{
  private final AdfInitialContext _ctx;

  public ConnectionReferenceEL(AdfInitialContext ctx)
  {
    _ctx = ctx;
  }

  /**
   * Each call runs listBindings, which looks up every name and so rebuilds every connection
   * object; a NamingException is rethrown unchecked, because Map methods can't throw checked
   * exceptions.
   */
  public Set<Map.Entry<String, Object>> entrySet()
  {
    Set<Map.Entry<String, Object>> entries = new LinkedHashSet<Map.Entry<String, Object>>();
    try
    {
      // The empty name lists the context itself, not a subcontext.
      for (NamingEnumeration<Binding> e = _ctx.listBindings(""); e.hasMore(); )
      {
        Binding b = e.next();
        entries.add(new SimpleImmutableEntry<String, Object>(b.getName(), b.getObject()));
      }
    }
    catch (NamingException e)
    {
      throw new IllegalStateException(e);
    }
    return entries;
  }
}
