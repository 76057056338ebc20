package oracle.mds.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.mds.change.ChangeType;
import oracle.mds.config.CustConfig;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.ReadOnlyStoreException;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.notifications.NotificationManager;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.versioning.VersionContext;

import org.w3c.dom.Document;

/**
 * Stand-in for the metadata store's MDSSession (the product can't be had here).
 * <p>
 * A read gives a copy of the stored document: for each customization layer, most specific
 * first, the document stored for one of the layer's values (under
 * {@code /mdssys/cust/<layer>/<value><name>}), else the base document. The layers are those
 * named by the read, else those that the session's CustConfig maps for the name, else the
 * instance's. Whole documents only: nothing is merged inside a document.
 * <p>
 * A mutable object is the session's live copy. A flush writes each that was created or edited:
 * to the copy of the top layer's last value of the layers it was got through, else of those the
 * session's CustConfig maps for its name, else to the base. A SNAPSHOT session keeps what it
 * read until it is reset.
 * <p>
 * A session whose options carry a sandbox's version context reads, for each of those names,
 * the sandbox's copy (under {@code /mdssys/sandbox/<sandbox><name>}) where there is one, and
 * flushes to the sandbox's copy.
 */
public class MDSSession
{
  private static final String CUST_ROOT = "/mdssys/cust/";
  private static final String SANDBOX_ROOT = "/mdssys/sandbox/";

  private final MDSInstance _instance;
  private final SessionOptions _options;
  private final Object _lock;
  private final Map<String, MetadataObject> _mutable = new LinkedHashMap<String, MetadataObject>();
  private final Map<String, MetadataObject> _snapshot = new HashMap<String, MetadataObject>();
  private final Set<String> _deleted = new LinkedHashSet<String>();

  MDSSession(MDSInstance instance, SessionOptions options, UserStateHandler handler, Object lock)
  {
    _instance = instance;
    _options = options;
    _lock = lock;
  }

  public MDSInstance getMDSInstance()
  {
    return _instance;
  }

  public SessionOptions getSessionOptions()
  {
    return _options;
  }

  public IsolationLevel getIsolationLevel()
  {
    return _options == null || _options.getIsolationLevel() == null
      ? IsolationLevel.READ_COMMITTED : _options.getIsolationLevel();
  }

  public MOReference getMOReference(String absPath) throws InvalidReferenceException
  {
    return MOReference.create(absPath);
  }

  public MetadataObject getMetadataObject(MOReference ref) throws MetadataNotFoundException
  {
    return getMetadataObject(ref, null, null);
  }

  /**
   * A read-only copy of the document, through the given layers or the session's.
   */
  public MetadataObject getMetadataObject(MOReference ref, CustClassList custClassList,
                                          Object policy)
    throws MetadataNotFoundException
  {
    String name = ref.getAbsoluteName();
    MetadataObject own = _mutable.get(name);
    if (own != null && custClassList == null)
      return copy(own, false);
    String snapshotKey = name + "|" + custClassList;
    MetadataObject mo = _snapshot.get(snapshotKey);
    if (mo == null || getIsolationLevel() == IsolationLevel.READ_COMMITTED)
    {
      mo = read(name, custClassList, false);
      if (getIsolationLevel() == IsolationLevel.SNAPSHOT)
        _snapshot.put(snapshotKey, mo);
    }
    return copy(mo, false);
  }

  public MetadataObject getMutableMO(MOReference ref)
    throws MetadataNotFoundException, ReadOnlyStoreException
  {
    return getMutableMO(ref, null, null);
  }

  /**
   * The session's live copy of the document, whose edits the next flush writes.
   */
  public MetadataObject getMutableMO(MOReference ref, CustClassList custClassList, Object policy)
    throws MetadataNotFoundException, ReadOnlyStoreException
  {
    if (_instance._store.isReadOnly())
      throw new ReadOnlyStoreException("The store of " + _instance.getName() + " is read-only");
    String name = ref.getAbsoluteName();
    MetadataObject mo = _mutable.get(name);
    if (mo == null)
    {
      MetadataObject read = read(name, custClassList, true);
      mo = new MetadataObject(this, name, writeTarget(name, custClassList), read.getDocument(),
                              _instance._store.version(writeTarget(name, custClassList)), true, false);
      _mutable.put(name, mo);
    }
    return mo;
  }

  /**
   * A new document, stored by the next flush.
   */
  public MetadataObject createMetadataObject(String absPath, Document document)
    throws MetadataExistsException, InvalidReferenceException, ReadOnlyStoreException
  {
    MOReference.create(absPath);
    if (_instance._store.isReadOnly())
      throw new ReadOnlyStoreException("The store of " + _instance.getName() + " is read-only");
    if (_mutable.containsKey(absPath) || _instance._store.load(absPath) != null)
      throw new MetadataExistsException(absPath + " exists");
    MetadataObject mo = new MetadataObject(this, absPath, writeTarget(absPath, null), document, -1,
                                           true, true);
    _mutable.put(absPath, mo);
    return mo;
  }

  /**
   * Deletes every customization of the document; the base document stays.
   */
  public void deleteAllCustomizations(MOReference ref) throws MDSException
  {
    for (String stored : _instance._store.names())
    {
      if (stored.startsWith(CUST_ROOT) && stored.endsWith(ref.getAbsoluteName())
          && stored.split("/").length == ref.getAbsoluteName().split("/").length + 4)
        _instance._store.delete(stored);
    }
  }

  /**
   * Deletes the document as the session sees it (its layer's copy, or the base) on the next
   * flush.
   */
  public void deleteMetadataObject(MetadataObject mo)
  {
    _mutable.remove(mo.getName());
    _deleted.add(mo._storeName);
  }

  /**
   * The names of the documents the session sees: stored ones, in the base or in one of the
   * session's layer values, in its sandbox if it has one, and those it created; not those it
   * deleted. The stand-in's queries run over these.
   */
  public List<String> getDocumentNames()
  {
    Set<String> names = new LinkedHashSet<String>();
    String sandbox = inSandbox("");
    for (String stored : _instance._store.names())
    {
      if (_deleted.contains(stored))
        continue;
      if (stored.startsWith(SANDBOX_ROOT))
      {
        if (sandbox.isEmpty() || !stored.startsWith(sandbox + "/"))
          continue;
        stored = stored.substring(sandbox.length());
      }
      if (!stored.startsWith(CUST_ROOT))
        names.add(stored);
      else
      {
        String[] parts = stored.substring(CUST_ROOT.length()).split("/", 3);
        if (parts.length == 3 && seesLayer("/" + parts[2], parts[0], parts[1]))
          names.add("/" + parts[2]);
      }
    }
    names.addAll(_mutable.keySet());
    return new ArrayList<String>(names);
  }

  private boolean seesLayer(String name, String layer, String value)
  {
    CustClassList layers = sessionLayers(name);
    if (layers == null)
      layers = _instance.getDefaultCustClassList(name);
    for (CustomizationClass cc : layers == null ? new CustomizationClass[0] : layers.getCustomizationClasses())
    {
      String[] values = cc.getValue(new RestrictedSession(this), null);
      if (cc.getName().equals(layer) && values != null && java.util.Arrays.asList(values).contains(value))
        return true;
    }
    return false;
  }

  public void detachMetadataObject(MetadataObject mo)
  {
    _mutable.values().remove(mo);
    _snapshot.values().remove(mo);
  }

  public boolean hasChanges()
  {
    if (!_deleted.isEmpty())
      return true;
    for (MetadataObject mo : _mutable.values())
      if (mo._original == null || mo.isUpdated())
        return true;
    return false;
  }

  public boolean hasChanged(MOKey key)
  {
    return _instance._store.version(key._name) != key._version;
  }

  public boolean hasChanged(MOKey key, CustClassList custClassList, Object policy)
  {
    return hasChanged(key);
  }

  public void flushChanges() throws MDSIOException, ConcurrentMOChangeException, ValidationException
  {
    flushChanges(false, null, null);
  }

  /**
   * Writes the created and edited documents.
   *
   * @throws ConcurrentMOChangeException when a document changed in the store since it was read
   */
  public void flushChanges(boolean keepLock, ValidationType[] validation, Object lock)
    throws MDSIOException, ConcurrentMOChangeException, ValidationException
  {
    checkLock(lock);
    for (MetadataObject mo : _mutable.values())
    {
      if ((mo._original == null || mo.isUpdated())
          && _instance._store.version(mo._storeName) != mo.getMOKey()._version)
        throw new ConcurrentMOChangeException(mo.getName() + " changed since it was read");
    }
    Map<String, ChangeType> changes = new LinkedHashMap<String, ChangeType>();
    for (MetadataObject mo : _mutable.values())
    {
      if (mo._original == null || mo.isUpdated())
      {
        changes.put(mo.getName(), _instance._store.version(mo._storeName) < 0 ? ChangeType.CREATE : ChangeType.UPDATE);
        _instance._store.write(mo._storeName, mo.getDocument());
      }
    }
    for (String name : _deleted)
      _instance._store.delete(name);
    _deleted.clear();
    _mutable.clear();
    _snapshot.clear();
    for (Map.Entry<String, ChangeType> change : changes.entrySet())
      NotificationManager.get(_instance).fire(change.getKey(), change.getValue());
  }

  public void cancelChanges()
  {
    cancelChanges(null);
  }

  public void cancelChanges(Object lock)
  {
    checkLock(lock);
    _mutable.clear();
    _deleted.clear();
  }

  /**
   * Drops all that the session read and holds, so that it reads the store anew.
   */
  public void reset(Object lock)
  {
    checkLock(lock);
    _mutable.clear();
    _deleted.clear();
    _snapshot.clear();
  }

  private void checkLock(Object lock)
  {
    if (_lock != null && lock != _lock)
      throw new IllegalStateException("The session is locked");
  }

  private MetadataObject copy(MetadataObject mo, boolean mutable)
  {
    return new MetadataObject(this, mo.getName(), mo._storeName,
                              (Document)mo.getDocument().cloneNode(true),
                              mo.getMOKey()._version, mutable, false);
  }

  private MetadataObject read(String name, CustClassList custClassList, boolean mutable)
    throws MetadataNotFoundException
  {
    CustClassList layers = custClassList != null ? custClassList : sessionLayers(name);
    if (layers == null)
      layers = _instance.getDefaultCustClassList(name);
    if (layers != null)
    {
      CustomizationClass[] classes = layers.getCustomizationClasses();
      for (int i = classes.length - 1; i >= 0; i--)
      {
        String[] values = classes[i].getValue(new RestrictedSession(this), null);
        for (int j = values == null ? -1 : values.length - 1; j >= 0; j--)
        {
          MetadataObject mo = find(name, CUST_ROOT + classes[i].getName() + "/" + values[j] + name, mutable);
          if (mo != null)
            return mo;
        }
      }
    }
    MetadataObject mo = find(name, name, mutable);
    if (mo == null)
      throw new MetadataNotFoundException(name + " not found");
    return mo;
  }

  /**
   * The stored document under the sandbox's copy of the stored name, else under the name.
   */
  private MetadataObject find(String name, String stored, boolean mutable)
  {
    for (String candidate : new String[] { inSandbox(stored), stored })
    {
      Document doc = _deleted.contains(candidate) ? null : _instance._store.read(candidate);
      if (doc != null)
        return new MetadataObject(this, name, candidate, doc, _instance._store.version(candidate),
                                  mutable, false);
    }
    return null;
  }

  /**
   * The stored name in the session's sandbox, or the name when the session has none.
   */
  private String inSandbox(String stored)
  {
    VersionContext sandbox = _options == null ? null : _options.getVersionContext();
    return sandbox == null ? stored : SANDBOX_ROOT + sandbox.getSandboxName() + stored;
  }

  private CustClassList sessionLayers(String name)
  {
    CustConfig cc = _options == null ? null : _options.getCustConfig();
    if (cc == CustConfig.NO_CUSTOMIZATIONS)
      return new CustClassList(null);
    return cc == null ? null : cc.getCustClassList(name);
  }

  /**
   * Where the session's edits of the document go: the top layer's copy, of the given layers or
   * else the session's, or the base, in the session's sandbox if it has one.
   */
  private String writeTarget(String name, CustClassList custClassList)
  {
    CustClassList layers = custClassList != null ? custClassList : sessionLayers(name);
    CustomizationClass[] classes = layers == null ? new CustomizationClass[0]
                                                  : layers.getCustomizationClasses();
    for (int i = classes.length - 1; i >= 0; i--)
    {
      String[] values = classes[i].getValue(new RestrictedSession(this), null);
      if (values != null && values.length > 0)
        return inSandbox(CUST_ROOT + classes[i].getName() + "/" + values[values.length - 1] + name);
    }
    return inSandbox(name);
  }
}
