package oracle.mds.core;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.config.MDSComponentConfig;
import oracle.mds.config.MDSConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.cust.CustClassList;
import oracle.mds.exception.MDSException;
import oracle.mds.multitenancy.TenantId;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the metadata store's MDSInstance (the product can't be had here): a registry of
 * instances by name, each with its configuration and its store of documents.
 */
public class MDSInstance
{
  private static final Map<String, MDSInstance> _instances = new HashMap<String, MDSInstance>();

  private final String _name;
  private final MDSConfig _config;
  private final TenantId _tenant;
  private final CustClassList _defaultCustClassList;
  final Store _store;
  private volatile boolean _released;

  private MDSInstance(String name, MDSConfig config, TenantId tenant, CustClassList custClassList)
  {
    _name = name;
    _config = config;
    _tenant = tenant;
    _defaultCustClassList = custClassList;
    File dir = config.getFileStorePath();
    if (dir != null && tenant != TenantId.GLOBAL)
      dir = new File(dir, "tenant" + tenant.getId());
    _store = dir != null ? new Store.FileStore(dir, config.isReadOnly()) : new Store.MemoryStore();
  }

  private static String key(String name, TenantId tenant)
  {
    return tenant == TenantId.GLOBAL ? name : name + "#" + tenant.getId();
  }

  /**
   * The instance of that name, made from the {@code <mds-config>} element in the config file
   * read from the class path.
   *
   * @throws MetadataNotFoundException when there is no such file, or it holds no mds-config
   */
  public static synchronized MDSInstance getOrCreateInstance(String name, String configFile,
      CustClassList custClassList, File referenceDir, List<MDSComponentConfig> componentConfigs,
      TenantId tenant) throws MDSException
  {
    MDSInstance instance = _instances.get(key(name, tenant));
    if (instance != null)
      return instance;
    String resource = configFile.startsWith("/") ? configFile.substring(1) : configFile;
    Document doc;
    try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource))
    {
      if (in == null)
        throw new MetadataNotFoundException("No config file " + configFile);
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      doc = dbf.newDocumentBuilder().parse(in);
    }
    catch (MDSException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new MDSConfigurationException(configFile + ": " + e);
    }
    NodeList list = doc.getElementsByTagNameNS(MDSConfig.NAMESPACE, "mds-config");
    if (list.getLength() == 0)
      throw new MetadataNotFoundException("No mds-config in " + configFile);
    MDSConfig config = new MDSConfig(new MDSConfig((org.w3c.dom.Element)list.item(0), referenceDir),
                                     componentConfigs);
    instance = new MDSInstance(name, config, tenant, custClassList);
    _instances.put(key(name, tenant), instance);
    return instance;
  }

  /**
   * The instance of that name and tenant, made from the configuration when there is none.
   */
  public static synchronized MDSInstance getOrCreateInstance(String name, MDSConfig config,
                                                             TenantId tenant)
    throws MDSException
  {
    MDSInstance instance = _instances.get(key(name, tenant));
    if (instance == null)
      _instances.put(key(name, tenant), instance = new MDSInstance(name, config, tenant, null));
    return instance;
  }

  /**
   * Releases the instance of that name and its tenants' instances; the name is free again.
   */
  public static synchronized void releaseInstance(String name)
  {
    _instances.entrySet().removeIf(e -> {
      boolean mine = e.getValue()._name.equals(name);
      if (mine)
        e.getValue()._released = true;
      return mine;
    });
  }

  public String getName()
  {
    return _name;
  }

  public boolean isReleased()
  {
    return _released;
  }

  public boolean isMultiTenantEnabled()
  {
    return _config.isMultiTenant();
  }

  public MDSConfig getMDSConfig()
  {
    return _config;
  }

  public TenantId getTenantId()
  {
    return _tenant;
  }

  /**
   * The customization layers for a read that names none and whose session maps none.
   */
  CustClassList getDefaultCustClassList(String docName)
  {
    CustClassList configured = _config.getCustConfig().getCustClassList(docName);
    return configured != null ? configured : _defaultCustClassList;
  }

  /**
   * Documents are read from the store on each use; there is no cache to clear.
   */
  public void clearCache()
  {
  }

  public MDSSession createSession(SessionOptions options, UserStateHandler handler)
  {
    return new MDSSession(this, options, handler, null);
  }

  /**
   * A session whose flush, cancel and reset need the lock.
   */
  public MDSSession createSession(SessionOptions options, UserStateHandler handler, Object lock)
  {
    return new MDSSession(this, options, handler, lock);
  }
}
