package oracle.mds.notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.mds.change.ChangeType;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.naming.InvalidReferenceException;

/**
 * Stand-in for the metadata store's NotificationManager (the product can't be had here): the
 * listeners of each document of an instance, told after a flush of the instance changed it.
 */
public class NotificationManager
{
  private static final Map<MDSInstance, NotificationManager> _managers =
    new WeakHashMap<MDSInstance, NotificationManager>();

  private final MDSInstance _instance;
  private final List<Object[]> _listeners = new ArrayList<Object[]>();

  private NotificationManager(MDSInstance instance)
  {
    _instance = instance;
  }

  public static synchronized NotificationManager get(MDSInstance instance)
  {
    NotificationManager mgr = _managers.get(instance);
    if (mgr == null)
      _managers.put(instance, mgr = new NotificationManager(instance));
    return mgr;
  }

  /**
   * @throws MDSConfigurationException when the instance has no such document
   */
  public synchronized void registerListener(String absPath, Object custClassList, Object filter,
                                            MOChangeListener listener)
    throws MDSConfigurationException
  {
    try
    {
      _instance.createSession(null, null).getMetadataObject(MOReference.create(absPath));
    }
    catch (MetadataNotFoundException | InvalidReferenceException e)
    {
      throw new MDSConfigurationException("No document " + absPath);
    }
    _listeners.add(new Object[] { absPath, listener });
  }

  public synchronized void unregisterListener(String absPath, Object custClassList, Object filter,
                                              MOChangeListener listener)
  {
    _listeners.removeIf(l -> l[0].equals(absPath) && l[1] == listener);
  }

  /**
   * Tells the document's listeners of a change; called by the instance's flushes.
   */
  public void fire(String absPath, ChangeType type)
  {
    List<MOChangeListener> targets = new ArrayList<MOChangeListener>();
    synchronized (this)
    {
      for (Object[] l : _listeners)
        if (l[0].equals(absPath))
          targets.add((MOChangeListener)l[1]);
    }
    for (MOChangeListener l : targets)
      l.metadataObjectChanged(new MOChangeEvent(absPath, type), _instance);
  }
}
