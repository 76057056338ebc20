package oracle.mds.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the metadata store's MDSConfig (the product can't be had here), read from an
 * {@code <mds-config>} element (namespace http://xmlns.oracle.com/mds/config):
 * <ul>
 * <li>{@code persistence-config/metadata-store-usages/metadata-store} names the store. One of
 * class oracle.mds.persistence.stores.file.FileMetadataStore keeps documents as files under its
 * {@code metadata-path} property, a relative path being resolved against the reference
 * directory; its {@code read-only} property "true" makes it read-only. Any other or no store
 * keeps documents in memory for the life of the instance.</li>
 * <li>{@code cust-config/match[@path]/customization-class[@name]} gives the customization
 * layers of the documents under the path.</li>
 * <li>a {@code multitenancy-config} child with {@code enabled="true"} makes the instance
 * multi-tenant: each tenant then has an instance of its own with its own documents.</li>
 * </ul>
 */
public class MDSConfig
{
  public static final String NAMESPACE = "http://xmlns.oracle.com/mds/config";
  public static final String FILE_STORE = "oracle.mds.persistence.stores.file.FileMetadataStore";

  private String _storeClass;
  private File _storePath;
  private boolean _readOnly;
  private boolean _multiTenant;
  private CustConfig _custConfig;

  public MDSConfig(Element mdsConfig) throws MDSConfigurationException
  {
    this(mdsConfig, null);
  }

  public MDSConfig(Element mdsConfig, File referenceDir) throws MDSConfigurationException
  {
    Element store = first(mdsConfig, "metadata-store");
    if (store != null)
    {
      _storeClass = store.getAttribute("class-name");
      NodeList props = store.getElementsByTagNameNS(NAMESPACE, "property");
      for (int i = 0; i < props.getLength(); i++)
      {
        Element p = (Element)props.item(i);
        if ("metadata-path".equals(p.getAttribute("name")))
        {
          _storePath = new File(p.getAttribute("value"));
          if (!_storePath.isAbsolute() && referenceDir != null)
            _storePath = new File(referenceDir, p.getAttribute("value"));
        }
        else if ("read-only".equals(p.getAttribute("name")))
          _readOnly = "true".equals(p.getAttribute("value"));
      }
    }
    Element mt = first(mdsConfig, "multitenancy-config");
    _multiTenant = mt != null && "true".equals(mt.getAttribute("enabled"));
    List<CustClassListMapping> mappings = new ArrayList<CustClassListMapping>();
    NodeList matches = mdsConfig.getElementsByTagNameNS(NAMESPACE, "match");
    for (int i = 0; i < matches.getLength(); i++)
    {
      Element match = (Element)matches.item(i);
      NodeList names = match.getElementsByTagNameNS(NAMESPACE, "customization-class");
      CustomizationClass[] classes = new CustomizationClass[names.getLength()];
      for (int j = 0; j < classes.length; j++)
      {
        String name = ((Element)names.item(j)).getAttribute("name");
        try
        {
          classes[j] = (CustomizationClass)Class.forName(name, true,
            Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          throw new MDSConfigurationException("Customization class " + name + ": " + e);
        }
      }
      mappings.add(new CustClassListMapping(match.getAttribute("path"), null, null,
                                            new CustClassList(classes)));
    }
    _custConfig = new CustConfig(mappings.toArray(new CustClassListMapping[0]));
  }

  /**
   * The given configuration with the components' configuration added; no component adds any.
   */
  public MDSConfig(MDSConfig config, List<MDSComponentConfig> componentConfigs)
    throws MDSConfigurationException
  {
    _storeClass = config._storeClass;
    _storePath = config._storePath;
    _readOnly = config._readOnly;
    _multiTenant = config._multiTenant;
    _custConfig = config._custConfig;
  }

  private static Element first(Element root, String localName)
  {
    NodeList list = root.getElementsByTagNameNS(NAMESPACE, localName);
    return list.getLength() == 0 ? null : (Element)list.item(0);
  }

  /** The directory of a file store, or null for a store in memory. */
  public File getFileStorePath()
  {
    return FILE_STORE.equals(_storeClass) ? _storePath : null;
  }

  public boolean isReadOnly()
  {
    return _readOnly;
  }

  public boolean isMultiTenant()
  {
    return _multiTenant;
  }

  /** The customization layers that the config maps. */
  public CustConfig getCustConfig()
  {
    return _custConfig;
  }
}
