/*
 * Keeps the bound names in an ordered map of references, filled once from the document's direct
 * children, and reads and changes that map instead of walking the document. Every change first
 * checks that the store allows writes, then updates the map, then passes the change to changed,
 * which notifies listeners and saves. Lookups and listings never touch the store. Names are flat:
 * list and listBindings accept a nonempty name only when lookup of that name yields a Context.
 * close must be called to let the store release the document.
 */
package oracle.adf.share.jndi;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.event.EventContext;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingListener;
import javax.naming.spi.NamingManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A flat JNDI context over a connections document: each Reference element under the root is
 * one bound reference. Each bind, rebind, unbind and rename is told to the listeners (the
 * backing store's listener edits its document) and then written through the backing store;
 * with no backing store the context lives in memory. Lookup rebuilds the object through the
 * reference's factory.
 */
public class ContextImpl implements EventContext
{
  /** The environment key under which the backing store finds this context. */
  public static final String CONTEXT_KEY = "oracle.adf.share.jndi.context";

  /**
   * A private copy of the caller's environment; it also carries this context under CONTEXT_KEY
   * when a store is used.
   */
  private final Hashtable _env;
  private final DocumentBackingStore _store;
  private final String _url;
  private final Document _doc;
  /**
   * Insertion order keeps the order of the Reference elements in the document for listings.
   */
  private final Map<String, Reference> _bindings = new LinkedHashMap<String, Reference>();
  /**
   * Guarded by this object's lock; changed copies it before notifying.
   */
  private final List<NamingListener> _listeners = new ArrayList<NamingListener>();

  /**
   * A context over the document that the backing store keeps under the url.
   */
  public ContextImpl(Hashtable env, DocumentBackingStore store, String url) throws NamingException
  {
    // The caller's table is cloned so adding CONTEXT_KEY or later environment changes don't alter
    // it.
    _env = env == null ? new Hashtable() : (Hashtable)env.clone();
    _env.put(CONTEXT_KEY, this);
    _store = store;
    _url = url;
    try
    {
      // The store is initialized with the environment, which already holds this context, before
      // the document is read.
      store.initialize(_env, url);
      _doc = store.readDocument(url);
    }
    catch (Exception e)
    {
      // Any failure of the store reaches the caller as a NamingException.
      throw naming(e);
    }
    load();
  }

  /**
   * A context in memory over the document.
   */
  public ContextImpl(Hashtable env, Document doc)
  {
    // With no store the context has no CONTEXT_KEY entry, no URL, and changes stay in memory.
    _env = env == null ? new Hashtable() : (Hashtable)env.clone();
    _store = null;
    _url = null;
    _doc = doc;
    load();
  }

  private void load()
  {
    // A null document, or one without a root, gives an empty context.
    Element root = _doc == null ? null : _doc.getDocumentElement();
    // Only direct children of the root are read; getLocalName is null for elements from a parser
    // that is not namespace-aware, so such a document loads no references. A later Reference with
    // a name already seen replaces the earlier one.
    for (Node n = root == null ? null : root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "Reference".equals(n.getLocalName()))
        _bindings.put(((Element)n).getAttribute("name"), DocumentHelper.createReference((Element)n));
  }

  private static NamingException naming(Exception e)
  {
    // A NamingException passes through unchanged; anything else is wrapped with its message and
    // kept as the root cause.
    if (e instanceof NamingException)
      return (NamingException)e;
    NamingException ne = new NamingException(e.getMessage());
    ne.setRootCause(e);
    return ne;
  }

  /**
   * A Referenceable is stored by the Reference it returns; any other object is refused.
   */
  private static Reference toReference(Object obj) throws NamingException
  {
    if (obj instanceof Reference)
      return (Reference)obj;
    if (obj instanceof Referenceable)
      return ((Referenceable)obj).getReference();
    throw new OperationNotSupportedException("Only references can be bound: " + obj);
  }

  private void checkWritable() throws NamingException
  {
    // An in-memory context has no store and is never read-only.
    if (_store != null && _store.isReadOnly())
      throw new OperationNotSupportedException("The connections document " + _url + " is read-only");
  }

  /**
   * Tells the listeners of the change, then writes the document through the backing store.
   */
  private void changed(int type, Binding newBinding, Binding oldBinding) throws NamingException
  {
    List<NamingListener> listeners;
    synchronized (this)
    {
      // Listeners are copied under the lock and called outside it, so a listener may add or remove
      // listeners while being notified.
      listeners = new ArrayList<NamingListener>(_listeners);
    }
    for (NamingListener l : listeners)
      new NamingEvent(this, type, newBinding, oldBinding, null).dispatch(l);
    if (_store != null)
    {
      try
      {
        // The whole document is written after each change; _bindings already holds the change if
        // this write throws.
        _store.writeDocument(_doc, _url);
      }
      catch (Exception e)
      {
        throw naming(e);
      }
    }
  }

  public Object lookup(String name) throws NamingException
  {
    // The empty name names this context itself.
    if (name.isEmpty())
      return this;
    Reference ref = _bindings.get(name);
    if (ref == null)
      throw new NameNotFoundException(name);
    try
    {
      // The reference's factory builds the object; when no factory can be found, NamingManager
      // returns the Reference itself.
      return NamingManager.getObjectInstance(ref, new CompositeName(name), this, _env);
    }
    catch (Exception e)
    {
      throw naming(e);
    }
  }

  public void bind(String name, Object obj) throws NamingException
  {
    checkWritable();
    // bind never replaces; use rebind to overwrite an existing name.
    if (_bindings.containsKey(name))
      throw new NameAlreadyBoundException(name);
    _bindings.put(name, toReference(obj));
    // The event carries the object as given, while the map keeps its reference.
    changed(NamingEvent.OBJECT_ADDED, new Binding(name, obj), null);
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    checkWritable();
    // put returns the replaced reference, which picks the event: rebinding a new name "db" sends
    // OBJECT_ADDED, rebinding it again sends OBJECT_CHANGED with the old reference.
    Reference old = _bindings.put(name, toReference(obj));
    if (old == null)
      changed(NamingEvent.OBJECT_ADDED, new Binding(name, obj), null);
    else
      changed(NamingEvent.OBJECT_CHANGED, new Binding(name, obj), new Binding(name, old));
  }

  public void unbind(String name) throws NamingException
  {
    checkWritable();
    Reference old = _bindings.remove(name);
    // Unbinding a name that is not bound does nothing: no event and no write.
    if (old != null)
      changed(NamingEvent.OBJECT_REMOVED, null, new Binding(name, old));
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    checkWritable();
    // The target is checked before anything is removed, so a failed rename leaves the map as it
    // was; renaming a name to itself throws here because the name is bound.
    if (_bindings.containsKey(newName))
      throw new NameAlreadyBoundException(newName);
    Reference ref = _bindings.remove(oldName);
    if (ref == null)
      throw new NameNotFoundException(oldName);
    _bindings.put(newName, ref);
    // Both bindings carry the same reference, only the names differ.
    changed(NamingEvent.OBJECT_RENAMED, new Binding(newName, ref), new Binding(oldName, ref));
  }

  /**
   * The context bound under the name.
   *
   * @throws NotContextException when the name is bound to something else
   */
  private Context subcontext(String name) throws NamingException
  {
    // Goes through lookup, so the reference's factory must build a Context for the name to count
    // as one.
    Object obj = lookup(name);
    if (!(obj instanceof Context))
      throw new NotContextException(name);
    return (Context)obj;
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException
  {
    if (!name.isEmpty())
      return subcontext(name).list("");
    List<NameClassPair> pairs = new ArrayList<NameClassPair>();
    for (Map.Entry<String, Reference> e : _bindings.entrySet())
      pairs.add(new NameClassPair(e.getKey(), e.getValue().getClassName()));
    return new Enumeration<NameClassPair>(pairs.iterator());
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException
  {
    if (!name.isEmpty())
      return subcontext(name).listBindings("");
    List<Binding> bindings = new ArrayList<Binding>();
    // Every name is looked up, so one failing factory aborts the whole listing; the loop runs over
    // a copy of the names so changes to the bindings during a factory call do not disturb it.
    for (String n : new ArrayList<String>(_bindings.keySet()))
      bindings.add(new Binding(n, lookup(n)));
    return new Enumeration<Binding>(bindings.iterator());
  }

  /**
   * Target and scope are ignored: each listener hears every change in this context.
   */
  public synchronized void addNamingListener(String target, int scope, NamingListener l)
  {
    _listeners.add(l);
  }

  public void addNamingListener(Name target, int scope, NamingListener l)
  {
    addNamingListener(target.toString(), scope, l);
  }

  public synchronized void removeNamingListener(NamingListener l)
  {
    _listeners.remove(l);
  }

  public boolean targetMustExist()
  {
    return false;
  }

  public Object lookup(Name name) throws NamingException                 { return lookup(name.toString()); }
  public void bind(Name name, Object obj) throws NamingException         { bind(name.toString(), obj); }
  public void rebind(Name name, Object obj) throws NamingException       { rebind(name.toString(), obj); }
  public void unbind(Name name) throws NamingException                   { unbind(name.toString()); }
  public void rename(Name oldName, Name newName) throws NamingException  { rename(oldName.toString(), newName.toString()); }
  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException { return list(name.toString()); }
  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException { return listBindings(name.toString()); }
  /**
   * Links are not told apart from other bindings, so lookupLink resolves like lookup.
   */
  public Object lookupLink(String name) throws NamingException           { return lookup(name); }
  public Object lookupLink(Name name) throws NamingException             { return lookup(name); }

  public void destroySubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("A connections context has no subcontexts");
  }

  public void destroySubcontext(Name name) throws NamingException        { destroySubcontext(name.toString()); }

  public Context createSubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("A connections context has no subcontexts");
  }

  public Context createSubcontext(Name name) throws NamingException      { return createSubcontext(name.toString()); }

  public NameParser getNameParser(String name)
  {
    // Every name is parsed as a CompositeName, with the slash as separator.
    return CompositeName::new;
  }

  public NameParser getNameParser(Name name)                             { return getNameParser(name.toString()); }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    // The prefix is cloned so the caller's Name is not changed; prefix "a" and name "b" compose to
    // "a/b".
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
  }

  /**
   * Changes here affect later lookups, because this table is passed to each factory call.
   */
  public Object addToEnvironment(String propName, Object propVal)        { return _env.put(propName, propVal); }
  public Object removeFromEnvironment(String propName)                   { return _env.remove(propName); }
  /**
   * The returned copy also holds CONTEXT_KEY when the context uses a store.
   */
  public Hashtable<?, ?> getEnvironment()                                { return (Hashtable)_env.clone(); }
  public String getNameInNamespace()                                     { return ""; }

  public void close()
  {
    // An in-memory context has nothing to release; the bindings stay readable after close.
    if (_store != null)
      _store.closeDocument(_url);
  }

  /**
   * Adapts an iterator to NamingEnumeration; close does nothing, and inside this class the name
   * hides java.util.Enumeration.
   */
  private static class Enumeration<T> implements NamingEnumeration<T>
  {
    private final Iterator<T> _it;

    Enumeration(Iterator<T> it)
    {
      _it = it;
    }

    public T next()                 { return _it.next(); }
    public boolean hasMore()        { return _it.hasNext(); }
    public boolean hasMoreElements() { return _it.hasNext(); }
    public T nextElement()          { return _it.next(); }
    public void close()             { }
  }
}
