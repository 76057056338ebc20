package oracle.adf.share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A scope held in memory, as plain Java contexts keep them.
 */
public class ADFScopeImpl extends HashMap<String, Object> implements ADFScope
{
  private final String _name;
  /**
   * Insertion-ordered and without duplicates, so a listener added twice is told once.
   */
  private final Set<ADFScopeListener> _listeners = new LinkedHashSet<ADFScopeListener>();

  public ADFScopeImpl(String name)
  {
    _name = name;
  }

  public synchronized void addScopeListener(ADFScopeListener listener)
  {
    _listeners.add(listener);
  }

  /**
   * Ends the scope: each listener is told once, then the values are dropped.
   */
  public void invalidate()
  {
    ArrayList<ADFScopeListener> listeners;
    synchronized (this)
    {
      // Copied and cleared under the lock, then told outside it. A listener added during the calls
      // is kept for the next invalidate.
      listeners = new ArrayList<ADFScopeListener>(_listeners);
      _listeners.clear();
    }
    for (ADFScopeListener listener : listeners)
      listener.scopeInvalidated(_name);
    clear();
  }
}
