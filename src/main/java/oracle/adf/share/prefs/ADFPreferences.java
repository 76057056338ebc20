package oracle.adf.share.prefs;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.ConcurrentMOChangeException;
import oracle.mds.core.MetadataExistsException;
import oracle.mds.core.ValidationException;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.persistence.MDSIOException;

/**
 * Provides an implementation of the Java Prefs APIs which stores and retrieves the values as MDS resources,
 * one preferences.xml resource per preference node.
 */
public class ADFPreferences extends AbstractPreferences
{

  protected final ADFPreferencesManager mManager;

  private final static ADFPreferencesFactory sFactory = new ADFPreferencesFactory();

  private static Timer sGetTimer = Timer.createTimer(Level.FINEST, "/oracle/adf/share/prefs", "GetPreference",
                                                            "The time it takes for the ADFPreferences get operation");
  private static Timer sPutTimer = Timer.createTimer(Level.FINEST, "/oracle/adf/share/prefs", "PutPreference", 
                                                            "The time it takes for the ADFPreferences put operation");
  private static Timer sDeleteTimer = Timer.createTimer(Level.FINEST, "/oracle/adf/share/prefs", "DeletePreference",
                                                            "The time it takes for the ADFPreferences delete operation");


  private static final String UNNAMED = "/<unnamed>";
  private static final String ARRAY_EXCEPTION_MESSAGE = "Arrays have no associated preferences node.";

  private static final String SOURCE_CLASS = ADFPreferences.class.getName();

  // stores the MDS path of the current node
  private final String mCurrentPath;
  private final String mFullFilename;
  protected static final String FILENAME = "preferences.xml";
  private static final ADFLogger sLogger = ADFLogger.createADFLogger("oracle.adf.share.prefs");

  /**
   * Create the ADFPreferences instance which serves as the root preferences node, passing in the ADF manager
   * and the node path below the manager's root path.
   */
  protected ADFPreferences(ADFPreferencesManager manager,
                         String path) throws MDSConfigurationException, MetadataExistsException,
      UnsupportedUpdateException, MDSIOException, ConcurrentMOChangeException, ValidationException,
      ClassNotFoundException, MDSException
  {
    // Root node: AbstractPreferences requires a null parent and empty name for the root. newNode
    // is set so the node is treated as newly created.
    super(null, "");
    newNode = true;
    mManager = manager;
    StringBuilder pathStr = new StringBuilder(100);
    // With a root path "/r" and path "/p/", the node path is "/r/p/" and the resource is
    // "/r/p/preferences.xml". Both strings are plain concatenations, so the root path and path
    // must supply their own separators.
    pathStr.append(manager.getRootPath()).append(path);
    mCurrentPath = pathStr.toString();
    pathStr.append(FILENAME);
    mFullFilename = pathStr.toString();
    getMDSHelper().setNode(manager, mFullFilename, true);
  }

  /**
   * Create an ADFPreferences instance which represents a child node of a given parent.
   */
  public ADFPreferences(AbstractPreferences parent, String name)
  {
    super(parent, name);
    ADFPreferences parentPref = (ADFPreferences) parent;
    mManager = parentPref.mManager;
    StringBuilder nodePath = new StringBuilder(100);
    // The root's absolute path is "/", so its children must not get a doubled slash. Child "a" of
    // root gives "/a/"; child "b" of "/a" gives "/a/b/".
    if(parent.absolutePath().equals("/"))
    {
      nodePath.append("/").append(name).append("/");
    } else
    {
      nodePath.append(parent.absolutePath()).append("/").append(name).append("/");
    }
    StringBuilder pathStr = new StringBuilder(100);
    pathStr.append(mManager.getRootPath()).append(nodePath.toString());
    mCurrentPath = pathStr.toString();
    pathStr.append(FILENAME);
    mFullFilename = pathStr.toString();

    // Checked MDS failures are wrapped as PreferencesRuntimeException because this constructor
    // signature declares no checked exceptions.
    try
    {
      getMDSHelper().setNode(mManager, mFullFilename, true);
    } catch (Exception e)
    {
      throw new PreferencesRuntimeException(e);
    }
  }

  /**
   * This method will return a preferences value for a key from the node upon
   * which it is executed against.  The code which handles defaults is in
   * java.util.prefs.AbstractPreferences
   * @param key The key to lookup
   * @return The value for that key or null if not found.
   */
  @Override
  public String getSpi(String key)
  {
    return getMDSHelper().getPreference(mFullFilename, key);
  }

  @Override
  public void putSpi(String key, String value)
  {
    // Put failures are logged and swallowed, so callers of put get no exception when storing
    // fails.
    try
    {
      getMDSHelper().putPreference(mFullFilename, key, value, true, 0, null);
    } catch (Exception e)
    {
      sLogger.log(Level.SEVERE, SOURCE_CLASS + " putSpi", e);
    }
  }

  @Override
  public void removeSpi(String key)
  {
    getMDSHelper().removePreference(mFullFilename, key, 0, null);
  }

  @Override
  public AbstractPreferences childSpi(String name)
  {
    return getMDSHelper().getChildNode(this, name);
  }

  @Override
  public void removeNodeSpi() throws BackingStoreException
  {
    getMDSHelper().removeNode(mManager, mFullFilename, mCurrentPath, 0);
  }

  @Override
  public String[] keysSpi() throws BackingStoreException
  {
    return getMDSHelper().getKeys(mFullFilename, 0);
  }

  @Override
  public String[] childrenNamesSpi() throws BackingStoreException
  {
    return getMDSHelper().getChildrenNames(mCurrentPath);
  }

  /**
   * flush and sync both just flush the helper; sync does not reload from the store.
   */
  @Override
  public void flushSpi() throws BackingStoreException
  {
    try
    {
      getMDSHelper().flush();
    } catch (Exception e)
    {
      throw new BackingStoreException(e);
    }
  }

  @Override
  public void syncSpi() throws BackingStoreException
  {
    try
    {
      getMDSHelper().flush();
    } catch (Exception e)
    {
      throw new BackingStoreException(e);
    }
  }

  /**
   * Retrieve the user-over-system root Preferences instance.
   * @return The Preferences instance.
   */
  public static Preferences userOverSystemRoot()
  {
    return sFactory.userOverSystemRoot();
  }

  /**
   * Return the user-over-system preferences instance based on the package of the specified class.
   */
  public static ADFPreferences userOverSystemNodeForPackage(Class<?> c)
  {
    return (ADFPreferences) userOverSystemRoot().node(nodeName(c));
  }

  /**
   * Generate the preference node name based on the package of the specified class.
   */
  private static String nodeName(Class c)
  {
    // Arrays have no package, so they are rejected. A class in the default package maps to
    // "/<unnamed>".
    if (c.isArray())
      throw new IllegalArgumentException(ARRAY_EXCEPTION_MESSAGE);

    String className = c.getName();

    int pkgEndIndex = className.lastIndexOf(".");
    if (pkgEndIndex < 0)
      return UNNAMED;

    String packageName = className.substring(0, pkgEndIndex);

    // The package dots become path separators, e.g. class a.b.C gives node "/a/b".
    return "/" + packageName.replace(".", "/");
  }

  /**
   * Retrieve the manager's MDSHelper instance to be used for interacting
   * with MDS.
   */
  protected MDSHelper getMDSHelper()
  {
    return mManager.getMDSHelper();
  }

  /**
   * Times and logs the lookup of a preference value.
   * <p>
   * {@inheritDoc}
   */
  @Override
  public String get(String key, String def)
  {
    // The timer is stopped only on success; cleanup in finally runs on every path, including when
    // super.get throws.
    try
    {
      sGetTimer.start();

      String result = super.get(key, def);

      if (sLogger.isLoggable(Level.FINEST))
        sLogger.log(Level.FINEST, SOURCE_CLASS + " get " + absolutePath() + " Key: " + key);

      sGetTimer.stop();

      return result;
    } finally
    {
      sGetTimer.cleanup();
    }
  }

  /**
   * Times and logs the storing of a preference value. The value is stored in the
   * resource {root}/{pref node tree}/preferences.xml
   * <p>
   * {@inheritDoc}
   */
  @Override
  public void put(String key, String val)
  {
    try
    {
      sPutTimer.start();

      super.put(key, val);

      if (sLogger.isLoggable(Level.FINEST))
        sLogger.log(Level.FINEST, SOURCE_CLASS + " putSpi " + absolutePath() + " Key: " + key + " Value: " + val);

      sPutTimer.stop();
    } finally
    {
      sPutTimer.cleanup();
    }
  }

  /**
   * This is a method to bulk store all preferences for this node in a single resource MO.
   * @param putMap
   */
  public void bulkPut(Map<String, String> putMap)
  {
    try
    {
      getMDSHelper().bulkPut(mFullFilename, putMap, 0);
    } catch (Exception e)
    {
      throw new PreferencesRuntimeException(e);
    }
  }


  public Map<String,String> bulkGet()
  {
    return getMDSHelper().bulkGet(mFullFilename, 0);
  }


  public Map<String,String> bulkGet(Set<String> prefSet)
  {
    return getMDSHelper().bulkGet(mFullFilename, prefSet, 0); 
  }  

  /**
   * Times the removal of a preference value.
   * <p>
   * {@inheritDoc}
   */
  @Override
  public void remove(String key)
  {
    try
    {
      sDeleteTimer.start();

      super.remove(key);

      sDeleteTimer.stop();
    } finally
    {
      sDeleteTimer.cleanup();
    }
  }


  /**
  * Return the system root preference node.
  **/
  public static Preferences systemRoot() 
  {
    return sFactory.systemRoot();
  }

  /**
   * Return the user root preference node.
   * @return The user root preference node instance.
   */
  public static Preferences userRoot() 
  {
    return sFactory.userRoot();
  }
  
  /**
   * Return the user preference node based on the package of the given class.
   * @param c The class for which to retrieve the node.
   * @return The user preference node instance.
   */
  public static Preferences userNodeForPackage(Class<?> c)  
  {
    return userRoot().node(nodeName(c));
  }

  /**
   * Return the system preference node based on the package of the given class.
   * @param c The class for which to retrieve the node.
   * @return The system preference node instance.
   */
  public static Preferences systemNodeForPackage(Class<?> c)
  {
    return systemRoot().node(nodeName(c));
  }


  /**
   * Maps a preference path under "/oracle/adf/share/prefs/data" with one trailing slash dropped
   * and a leading slash added if missing: "a/b/" gives "/oracle/adf/share/prefs/data/a/b". A null
   * path throws NullPointerException.
   */
  public static String getMDSPathForExport(String preferencePath)
  {
    if (preferencePath.endsWith("/"))
      preferencePath = preferencePath.substring(0, preferencePath.length()-1);

    StringBuilder pathStr = new StringBuilder(100);
    pathStr.append("/oracle/adf/share/prefs/data");
    if (!preferencePath.startsWith("/"))
      pathStr.append("/");

    pathStr.append(preferencePath);

    return pathStr.toString();
  }

  /**
   * Uses absolutePath directly; for the root "/" the result ends with a slash.
   */
  public static String getMDSPathForExport(Preferences prefs)
  {
    StringBuilder pathStr = new StringBuilder(100);
    pathStr.append("/oracle/adf/share/prefs/data").append(prefs.absolutePath());

    return pathStr.toString();
  }

  public static CustomizationClass getSystemCustomizationClass()
  {
    return new MDSHelper.SystemCC();
  }

  public static CustomizationClass getUserCustomizationClass()
  {
    return new MDSHelper.UserCC();
  }

  public void setUsernameOverride(String username)
  {
    getMDSHelper().setUsernameOverride(username);
  }
  
}
