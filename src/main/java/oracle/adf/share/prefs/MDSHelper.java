/*
 * Stores one preferences tree through up to two sessions, each made on first use. session()
 * carries the user layer in the two user modes and no customizations in SYSTEM mode;
 * systemSession() is an uncustomized second session used only to lay user values over system ones.
 * Reads go through entries, which merges system entries and then the user's by key. Writes go
 * through mutable, which empties a document and stamps it with the user's name the first time that
 * user writes to it. Changes wait in session() until flush, and setUsernameOverride drops that
 * session so the next call builds one for the new name.
 */
package oracle.adf.share.prefs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.MOReference;
import oracle.mds.core.RestrictedSession;
import oracle.mds.core.SessionOptions;
import oracle.mds.cust.CacheHint;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.exception.MDSException;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.MOResult;
import oracle.mds.query.QueryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the preferences of one tree in the application's metadata store, a document
 * {@code <preferences><entry key=".." value=".."/></preferences>} per node. System preferences
 * are the base documents; a user's are a customization layer of their own (UserCC, one value a
 * user name), whose documents carry the user's name and only the user's entries, so that a
 * user over system tree reads them over the system ones key by key.
 */
public class MDSHelper
{
  /**
   * The mode decides whether session() has the user layer and whether system entries are merged
   * under the user's.
   */
  static final int SYSTEM = 0;
  static final int USER = 1;
  static final int USER_OVER_SYSTEM = 2;

  private static final String ENTRY = "entry";
  /**
   * Root attribute naming the user who owns a document; own and mutable compare it with
   * userName().
   */
  private static final String USER_ATTR = "user";

  private final int _mode;
  private String _usernameOverride;
  /**
   * Made by session() on first use and cleared by setUsernameOverride.
   */
  private MDSSession _session;
  /**
   * Uncustomized session, made only on the USER_OVER_SYSTEM paths.
   */
  private MDSSession _systemSession;

  MDSHelper(int mode)
  {
    _mode = mode;
  }

  /**
   * The system layer: the base documents, so no layer value.
   */
  public static class SystemCC extends CustomizationClass
  {
    @Override
    public CacheHint getCacheHint()
    {
      return CacheHint.ALL_USERS;
    }

    public String[] getValue(RestrictedSession session, MetadataObject mo)
    {
      // A null value gives this layer no value.
      return null;
    }
  }

  /**
   * The user layer: its value is the user name given, else the current context's user.
   */
  public static class UserCC extends CustomizationClass
  {
    private final String _user;

    public UserCC()
    {
      this(null);
    }

    UserCC(String user)
    {
      _user = user;
    }

    public String[] getValue(RestrictedSession session, MetadataObject mo)
    {
      // Without a fixed user, the name is resolved on each call, so the no-argument UserCC follows
      // whoever the current context's user is at that moment.
      return new String[] { _user != null ? _user : currentUserName() };
    }
  }

  static String currentUserName()
  {
    return ADFContext.getCurrent().getSecurityContext().getUserName();
  }

  public void setUsernameOverride(String username)
  {
    _usernameOverride = username;
    // Changes not yet flushed through the dropped session are not written by a later flush, which
    // goes to the new session.
    _session = null;
  }

  private MDSSession session()
  {
    if (_session == null)
      _session = createSession(_mode != SYSTEM);
    return _session;
  }

  private MDSSession systemSession()
  {
    if (_systemSession == null)
      _systemSession = createSession(false);
    return _systemSession;
  }

  private MDSSession createSession(boolean user)
  {
    try
    {
      // The user layer covers only documents under ROOT_PATH and holds one UserCC fixed to the
      // name at this moment, so a different user needs a new session.
      CustConfig custConfig = !user ? CustConfig.NO_CUSTOMIZATIONS : new CustConfig(
        new CustClassListMapping[] { new CustClassListMapping(ADFPreferencesManager.ROOT_PATH, null, null,
          new CustClassList(new CustomizationClass[] { new UserCC(userName()) })) });
      MDSInstance instance = (MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject();
      // Any MDSException from creating the session is rethrown unchecked.
      return instance.createSession(new SessionOptions(IsolationLevel.READ_COMMITTED, null, custConfig), null);
    }
    catch (MDSException e)
    {
      throw new PreferencesRuntimeException(e);
    }
  }

  private String userName()
  {
    return _usernameOverride != null ? _usernameOverride : currentUserName();
  }

  /**
   * The node's document of this tree: in a user tree only the user's own.
   */
  private Document own(String file)
  {
    Document doc = read(session(), file);
    // In a user tree, a document whose root lacks this user's name is ignored; for example, user
    // amy gets null for a root with no user attribute or with user="bob".
    return doc == null || _mode == SYSTEM
      || userName().equals(doc.getDocumentElement().getAttribute(USER_ATTR)) ? doc : null;
  }

  private static Document read(MDSSession session, String file)
  {
    try
    {
      return session.getMetadataObject(session.getMOReference(file)).getDocument();
    }
    catch (MDSException e)
    {
      // Any MDSException reads as null, and callers treat null as having no entries.
      return null;
    }
  }

  /**
   * The node's entries; over the system ones for a user over system tree.
   */
  private Map<String, String> entries(String file)
  {
    // The LinkedHashMap keeps document order, and later puts override earlier ones, so the user's
    // value wins: system a=1, b=2 with user b=3 gives {a=1, b=3}.
    Map<String, String> entries = new LinkedHashMap<String, String>();
    if (_mode == USER_OVER_SYSTEM)
      addEntries(read(systemSession(), file), entries);
    addEntries(own(file), entries);
    return entries;
  }

  private static void addEntries(Document doc, Map<String, String> entries)
  {
    // getElementsByTagName matches entries at any depth under the root; when a key repeats, the
    // later entry's value is kept.
    NodeList list = doc == null ? null : doc.getDocumentElement().getElementsByTagName(ENTRY);
    for (int i = 0; list != null && i < list.getLength(); i++)
      entries.put(((Element)list.item(i)).getAttribute("key"), ((Element)list.item(i)).getAttribute("value"));
  }

  private Document mutable(String file) throws MDSException
  {
    MDSSession session = session();
    Document doc;
    try
    {
      // The edits the session records on this document are written on flush; a node with no
      // document gets a new one holding an empty preferences root.
      doc = session.getMutableMO(session.getMOReference(file)).getDocument();
    }
    catch (MetadataNotFoundException e)
    {
      doc = session.createMetadataObject(file, newDocument()).getDocument();
    }
    Element root = doc.getDocumentElement();
    // A user-tree document not yet stamped with this user's name is emptied and stamped, so it
    // holds only the user's entries; system values still show through entries() in
    // USER_OVER_SYSTEM mode.
    if (_mode != SYSTEM && !userName().equals(root.getAttribute(USER_ATTR)))
    {
      // the user's first document of the node: none of the system's entries
      while (root.getFirstChild() != null)
        root.removeChild(root.getFirstChild());
      root.setAttribute(USER_ATTR, userName());
    }
    return doc;
  }

  private static Document newDocument() throws MDSException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      doc.appendChild(doc.createElement("preferences"));
      return doc;
    }
    catch (Exception e)
    {
      // Any parser configuration failure becomes an MDSException that carries its text.
      throw new MDSException(e.toString());
    }
  }

  /**
   * Makes sure the node has a document, one of its own or the system's.
   */
  public void setNode(ADFPreferencesManager manager, String file, boolean create) throws MDSException
  {
    // A node that session() can already read gets no new document; otherwise mutable creates one,
    // stamped with the user's name in a user tree.
    if (create && read(session(), file) == null)
      mutable(file);
  }

  public String getPreference(String file, String key)
  {
    return entries(file).get(key);
  }

  public void putPreference(String file, String key, String value, boolean create, int flags,
                            Object reserved) throws MDSException
  {
    // Writes only to this tree's own document, never to the system session. The first entry with
    // the key is updated in place, and only when none matches is a new entry appended at the end.
    Element root = mutable(file).getDocumentElement();
    NodeList list = root.getElementsByTagName(ENTRY);
    for (int i = 0; i < list.getLength(); i++)
    {
      if (key.equals(((Element)list.item(i)).getAttribute("key")))
      {
        ((Element)list.item(i)).setAttribute("value", value);
        return;
      }
    }
    Element entry = root.getOwnerDocument().createElement(ENTRY);
    entry.setAttribute("key", key);
    entry.setAttribute("value", value);
    root.appendChild(entry);
  }

  public void removePreference(String file, String key, int flags, Object reserved)
  {
    try
    {
      Element root = mutable(file).getDocumentElement();
      NodeList list = root.getElementsByTagName(ENTRY);
      // Walks backwards because the NodeList is live and shrinks on each removal; this removes
      // every entry with the key, so a system value of that key shows again in USER_OVER_SYSTEM
      // mode.
      for (int i = list.getLength() - 1; i >= 0; i--)
        if (key.equals(((Element)list.item(i)).getAttribute("key")))
          root.removeChild(list.item(i));
    }
    catch (MDSException e)
    {
      // Rethrown unchecked because the method declares no checked exception.
      throw new PreferencesRuntimeException(e);
    }
  }

  public AbstractPreferences getChildNode(ADFPreferences parent, String name)
  {
    return new ADFPreferences(parent, name);
  }

  /**
   * Deletes the node's document (the user's own in a user tree) on the next flush.
   */
  public void removeNode(ADFPreferencesManager manager, String file, String path, int flags)
    throws BackingStoreException
  {
    try
    {
      MDSSession session = session();
      // Any MDSException from the lookup or the delete becomes a BackingStoreException; the
      // deletion itself waits in the session until flush.
      session.deleteMetadataObject(session.getMutableMO(MOReference.create(file)));
    }
    catch (MDSException e)
    {
      throw new BackingStoreException(e);
    }
  }

  public String[] getKeys(String file, int flags) throws BackingStoreException
  {
    // Keys come in merged order: system keys first, then keys found only in the user's document.
    return entries(file).keySet().toArray(new String[0]);
  }

  /**
   * The names of the nodes right under the path that have a document.
   */
  public String[] getChildrenNames(String path) throws BackingStoreException
  {
    Set<String> names = new LinkedHashSet<String>();
    // Queries both sessions in USER_OVER_SYSTEM mode, so a child with only a system document or
    // only a user document is listed; the set keeps one copy of a name both sessions report.
    for (MDSSession session : _mode == USER_OVER_SYSTEM ? new MDSSession[] { session(), systemSession() }
                                                          : new MDSSession[] { session() })
    {
      // The pattern matches a node document at any depth below path, and the lines after keep only
      // direct children; with path "/p/" and file name F, "/p/c/F" gives child c, while "/p/c/d/F"
      // gives "c/d" and is dropped.
      Iterator<MOResult> it = QueryFactory.createMOQuery(session, ConditionFactory.createNameCondition(
        new String[] { path + "%/" + ADFPreferences.FILENAME })).execute();
      while (it.hasNext())
      {
        String rest = it.next().getMOReference().getAbsoluteName().substring(path.length());
        // Cuts the trailing slash and file name, hence the extra 1.
        String child = rest.substring(0, rest.length() - ADFPreferences.FILENAME.length() - 1);
        if (!child.contains("/"))
          names.add(child);
      }
    }
    return names.toArray(new String[0]);
  }

  public void flush() throws MDSException
  {
    // Writes only the changes in session(); this class never writes through the system session.
    session().flushChanges();
  }

  public void bulkPut(String file, Map<String, String> values, int flags) throws MDSException
  {
    // Each value goes through putPreference, so mutable runs once per key and new entries are
    // added in the map's iteration order.
    for (Map.Entry<String, String> e : values.entrySet())
      putPreference(file, e.getKey(), e.getValue(), true, flags, null);
  }

  public Map<String, String> bulkGet(String file, int flags)
  {
    return entries(file);
  }

  public Map<String, String> bulkGet(String file, Set<String> keys, int flags)
  {
    Map<String, String> entries = entries(file);
    // retainAll on the key set removes from the map itself, leaving only the requested keys that
    // exist; requested keys with no value are not added.
    entries.keySet().retainAll(keys);
    return entries;
  }
}
