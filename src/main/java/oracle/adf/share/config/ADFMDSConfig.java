/*
 * Builds MDS metadata instances for ADF configuration and parses the session-definition packages
 * and definition cache policies that sit beside them in the adf-config XML. parseADFConfiguration
 * first asks MDS to build an instance from the config file name. If that fails it uses the
 * embedded mds-config element, or a default document generated from session-scope settings by
 * createDefaultMdsConfig. The returned map carries the instance, the packages and the policies.
 * Each object registers itself as a scope listener, so invalidating applicationScope releases its
 * MDS state and resets the flags that getDefaultMDSInstance checks before building a fresh default
 * instance.
 */
package oracle.adf.share.config;

import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.ResourceKey;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.rc.util.LoaderUtil;
import oracle.adf.share.config.resources.Messages;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFShareCustomizationManager;
import oracle.adf.share.mds.MDSUtil;
import oracle.mds.config.MDSComponentConfig;
import oracle.mds.config.MDSConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.cust.CustClassList;
import oracle.mds.exception.MDSException;
import oracle.mds.multitenancy.TenantId;
import oracle.mds.naming.InvalidReferenceException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ADFMDSConfig implements ADFConfigCallback, ADFScopeListener {
  /**
   * Cached instance returned by getDefaultMDSInstance; cleared again when applicationScope is
   * invalidated.
   */
  private MDSInstance defaultInstance = null;
  /**
   * Set in getDefaultMDSInstance's finally block even when creation throws, so a failed attempt is
   * not retried and later calls return null until scopeInvalidated resets it.
   */
  private boolean isMdsInitialized = false;

  private static final ResourceBundle resBundle =
    ResourceBundle.getBundle(Messages.class.getName());

  private static final ADFLogger mLogger =
      ADFLogger.createADFLogger(ADFMDSConfig.class);

  /**
   * Returns null rather than throwing: configuration errors are logged as severe and any other
   * Throwable only at fine level. Callers pass the possibly null list straight on to MDS.
   */
  private static List<MDSComponentConfig> buildComponentConfigList() {
    List<MDSComponentConfig> compCfgList = null;
    try {
      compCfgList = MDSComponentConfig.getMDSComponentConfigList();
    } catch (MDSConfigurationException cfgex) {
      mLogger.severe("buildComponentConfigList", cfgex);
    } catch (Throwable e) {
      if (mLogger.isFine()) {
        mLogger.fine(e);
      }
    }
    return compCfgList;
  }

  public static final String namespaceURI = "http://xmlns.oracle.com/adf/mds/config";
  public static final String SESSIONDEF_CONFIG = "sessiondef-config";
  public static final String DEF_CACHE_POLICY_CONFIG = "def-cache-policy-config";
  public static final String DEF_CACHE_POLICY_ENTRY = "def-cache-policy-entry";
  public static final String ATTR_VERSION = "version";
  public static final String version_11 = "11.1.1.000";
  
  /**
   * Config callback for this element's namespace. A non-null storedResult means this context was
   * already parsed, so it is returned unchanged with no new instance and no listener registration.
   * The result map uses the keys "MDSInstance", "SessionDefPackages" and "DefCachePolicies"; the
   * last two stay null when their elements are absent.
   */
  public Map parseADFConfiguration(final Element el, 
                                   final Map storedResult,
                                   final ADFConfigParsingContext currentCtx) {
      
    if(storedResult != null) {
      return storedResult;
    }
    MDSInstance mdsInstance = null;
    List sessionDefPackages = null;
    List defCachePolicies = null;
    List<MDSComponentConfig> componentList = buildComponentConfigList();
      CustClassList custClassList = MDSUtil.getCustClassList();
      try {
         String version = null;
         version = el.getAttribute(ATTR_VERSION);
         
         File referenceLoc = null;
         if (version_11.equals(version)) {
          referenceLoc = getReferenceLocation(currentCtx);
         }
         
         String fileName = currentCtx.getConfigFilename();
         // The name gets a leading slash before MDS sees it, e.g. "META-INF/adf-config.xml"
         // becomes "/META-INF/adf-config.xml"; names that already start with '/' pass through.
         if (!fileName.startsWith("/")) {
             fileName = "/" + fileName;
         }
         try {
             // First attempt: MDS reads the configuration itself by file name, using the shared
             // customization class list and the global tenant. If the metadata is not found or a
             // reference is invalid, mdsInstance stays null and the fallback below runs instead.
             mdsInstance =
                     MDSInstance.getOrCreateInstance(currentCtx.getApplicationName(), 
                                                      fileName, 
                                                      custClassList,
                                                      referenceLoc,
                                                      componentList,
                                                      TenantId.GLOBAL);
         } catch(MetadataNotFoundException e) {
             //In design time we should not output to the console
             
             if (!Beans.isDesignTime())
             {
                 // Skipped at design time so the console stays quiet there; at runtime it notes
                 // the fallback.
                 mLogger.info("Configuration file:"+fileName+ "cannot be read by MDS. Reading directly from the classpath");
             }
         } catch(InvalidReferenceException refex) {
             // ignore
         }
         // Fallback uses the first mds-config element under this one, or a default built from
         // session scope when there is none. The inner MDSConfig resolves relative paths against
         // referenceLoc, and the outer one adds the component configs.
         if (mdsInstance == null) {
           Element mdsConfig = (Element)el.getElementsByTagName("mds-config").item(0);
           if (mdsConfig == null) {
               mdsConfig = createDefaultMdsConfig(currentCtx.getApplicationName());
           }

           MDSConfig xmlConfig 
               = new MDSConfig(new MDSConfig(mdsConfig, referenceLoc), 
                                             componentList);
           mdsInstance = MDSInstance.getOrCreateInstance(currentCtx.getApplicationName(), 
                                                         xmlConfig,
                                                         TenantId.GLOBAL);
       }
       // Only the first sessiondef-config element is read; any later ones are ignored.
       Element sessionDefConfig = (Element)el.getElementsByTagName(SESSIONDEF_CONFIG).item(0);
       if (sessionDefConfig != null) {
           sessionDefPackages = parseSessionDefPackages(sessionDefConfig);
       }
      // Only the first def-cache-policy-config block is used, but every def-cache-policy-entry
      // inside it is collected in document order, at any depth, because getElementsByTagName
      // searches all descendants.
      NodeList defCacheConfigList = el.getElementsByTagName(DEF_CACHE_POLICY_CONFIG);
      int len = defCacheConfigList.getLength();
      if (defCacheConfigList != null && len > 0) {
        Element defCacheConfig = (Element) defCacheConfigList.item(0);
        NodeList defCacheEntryList = defCacheConfig.getElementsByTagName(DEF_CACHE_POLICY_ENTRY);
        len = defCacheEntryList.getLength();
        if (defCacheEntryList != null && len > 0) {
          ArrayList lst = new ArrayList(len);
          for (int j = 0; j < len; j++) {
            lst.add(defCacheEntryList.item(j));
          }
          defCachePolicies = parseDefCachePolicies(lst);
        }
      }
    } catch(MDSConfigurationException ex) {
        // Configuration errors are logged as severe. Other MDS errors log the application name,
        // file name and path at info level. Both are rethrown as ADFShareException, so parsing
        // stops and no map is returned.
        mLogger.severe(resBundle.getString("MDS_CONFIGURATION_ERROR") + ex.getMessage(), ex);
        throw new ADFShareException(ResourceKey.MDS_CONFIGURATION_ERROR, ex);
    } catch(MDSException ex) {
        mLogger.info("Application Name:", currentCtx.getApplicationName());
        mLogger.info("Config File Name:", currentCtx.getConfigFilename());
        mLogger.info("Config File Path:", currentCtx.getConfigFilePath());
        mLogger.info(resBundle.getString("MDS_EXCEPTION") + ex.getMessage(), ex);
        throw new ADFShareException(ResourceKey.MDS_EXCEPTION, ex);
    }
    // The map is created only after every step above has succeeded.
    HashMap map = new HashMap(2);
    mLogger.log(ADFLogger.TRACE, "MDSInstance created: " + mdsInstance.getName());
    map.put("MDSInstance", mdsInstance);
    map.put("SessionDefPackages", sessionDefPackages);
    map.put("DefCachePolicies", defCachePolicies);
    // Registering here ties the release of MDS state to the invalidation of applicationScope; see
    // scopeInvalidated.
    ADFContext.getCurrent().getADFConfigEx().addScopeListener(this);
    return map;
  }

  /**
   * Convenience overload: with no partition id the default customization class list is used, and
   * with no version there is no reference location.
   */
  public static MDSInstance createMDSInstanceFromelement(Element mdsConfig) {
    return createMDSInstanceFromelement(mdsConfig,null);
  }

  public static MDSInstance createMDSInstanceFromelement(Element mdsConfig, String appPartitionId) {
    return createMDSInstanceFromelement(mdsConfig,appPartitionId, null);
  }

  /**
   * Creates the instance under the fixed application name "ADFShareRuntime" from
   * "/META-INF/adf-config.xml". The passed element is used only when MDS cannot find that file. A
   * null element returns null before any MDS call.
   */
  public static MDSInstance createMDSInstanceFromelement(Element mdsConfig, String appPartitionId, String version) {
    if (mdsConfig == null) {
      return null;
    }
    String appicationName="ADFShareRuntime";
    MDSInstance mdsInstance = null;
    List<MDSComponentConfig> componentList = buildComponentConfigList();
    
    CustClassList custClassList = null;
    
    // A partition id selects that partition's customization classes through a new
    // ADFShareCustomizationManager; null uses the default list.
    if(appPartitionId == null){
      custClassList = ADFShareCustomizationManager.getDefaultCustomizationClassList();
    }else{
      custClassList = new ADFShareCustomizationManager().getCustomizationClassList(appPartitionId);
    }

    try {        
        String fileName = "/META-INF/adf-config.xml";
        
        File referenceLoc = null;
        if (version_11.equals(version)) {
          // A temporary parsing context that names the standard classpath config, so
          // getReferenceLocation can work out its directory.
          ADFConfigParsingContext ctx = new ADFConfigParsingContext("", null, "META-INF/adf-config.xml");
          referenceLoc = getReferenceLocation(ctx);
        }
        try {
            mdsInstance =
                MDSInstance.getOrCreateInstance("ADFShareRuntime", 
                fileName, custClassList,
                referenceLoc,componentList,
                TenantId.GLOBAL);
        } catch(MetadataNotFoundException e) {
                // As in parseADFConfiguration, relative paths in the element are resolved
                // against the reference location worked out above.
                MDSConfig xmlConfig = new MDSConfig(new MDSConfig(mdsConfig, referenceLoc),componentList);
                mdsInstance = MDSInstance.getOrCreateInstance("ADFShareRuntime", 
                                                      xmlConfig,
                                                      TenantId.GLOBAL);
        }
        
       
        return mdsInstance;
    } catch(MDSConfigurationException ex) {
        mLogger.severe(resBundle.getString("MDS_CONFIGURATION_ERROR") + ex.getMessage(), ex);
        throw new ADFShareException(ResourceKey.MDS_CONFIGURATION_ERROR, ex);
    } catch(MDSException ex) {
        mLogger.info("Application Name:", "ADFShareRuntime");
        mLogger.info(resBundle.getString("MDS_EXCEPTION") + ex.getMessage(), ex);
        throw new ADFShareException(ResourceKey.MDS_EXCEPTION, ex);
    }
  }

  /**
   * Only "applicationScope" has an effect; other scope names are ignored. An instance this object
   * created is released by name; otherwise the current context, if any, releases its own. Clearing
   * both fields lets getDefaultMDSInstance rebuild on its next call.
   */
  public void scopeInvalidated(String scopeName) {
    if (scopeName.equals("applicationScope")) {
      ADFContext context = ADFContext.getCurrent();
      if (defaultInstance != null) {
          MDSInstance.releaseInstance(defaultInstance.getName());
      }
      else if (context != null) {
          context.releaseMDSInstance();
      }
      defaultInstance = null;
      isMdsInitialized = false;
    }
  }

  /**
   * Works out the directory that relative paths in the MDS config are resolved against. An
   * explicit config path other than the standard one gives its parent, e.g.
   * "/app/cfg/adf-config.xml" gives "/app/cfg". The standard "META-INF/adf-config.xml" is looked
   * up through this class's loader and its URL path's parent is used. If neither yields a
   * directory, the relative "META-INF" is returned, so the result is never null.
   */
  private static File getReferenceLocation(ADFConfigParsingContext currentCtx) {
    File referenceLoc = null;
    String cfgFilePath = currentCtx.getConfigFilePath();
    // The comparison ignores case, so "meta-inf/ADF-config.xml" is also treated as the standard
    // path.
    if (cfgFilePath != null && !"META-INF/adf-config.xml".equalsIgnoreCase(cfgFilePath)) {
      File cfgFile = new File(cfgFilePath);
      referenceLoc = cfgFile.getParentFile();
    }
    else {
      String cfgFileName = currentCtx.getConfigFilename();
      if ("META-INF/adf-config.xml".equalsIgnoreCase(cfgFileName)) {
        URL url = 
          ClassUtils.getClassLoader(ADFMDSConfig.class).getResource(cfgFileName);
        if (url != null) {
          if (url.getPath() != null) {
            File cfgFile =new File(url.getPath());
            referenceLoc = cfgFile.getParentFile();
          }
        }
      }
    }
    if (referenceLoc == null) {
      referenceLoc = new File("META-INF");
    }
    return referenceLoc;
  }

  /**
   * Reads only the first package element's "value" attribute, splits it on ';' and trims each
   * part. For example " a.b ; c " gives ["a.b", "c"], and "a;;b" gives two entries because
   * StringTokenizer skips empty tokens. Without a package element the list is empty.
   */
  List parseSessionDefPackages(Element el) {
    NodeList nl = el.getElementsByTagName("package");
    ArrayList ret;
    if (nl != null && nl.getLength() > 0) {
        Element elem = (Element)nl.item(0);
        String sPackages = elem.getAttribute("value");
        StringTokenizer tok = new StringTokenizer(sPackages, ";");
        ret = new ArrayList(tok.countTokens());
        while (tok.hasMoreTokens()) {
            String nextTok = tok.nextToken();
            if (nextTok != null) {
                nextTok = nextTok.trim();
                ret.add(nextTok);
            }
        }
    } else {
        //No package element: return an empty list
        ret = new ArrayList(2);
    }
    return ret;
  }

  /**
   * Turns each element into an ADFDefCachePolicy through loadFromXML, keeping list order; every
   * item must be an Element or the cast throws.
   */
  List parseDefCachePolicies(List configElems) {
    List lst = new ArrayList(2);
    for (int j = 0; j < configElems.size(); j++) {
      Element el = (Element) configElems.get(j);
      lst.add(ADFDefCachePolicy.loadFromXML(el));
    }
    return lst;
  }

  /**
   * Reads "mds.cc.values.for.edit" from session scope. Returns null when it is unset and an empty
   * list for "_none_". Otherwise the first entry is the user name before the first '/' (or '\'),
   * or null if neither occurs, followed by the trimmed ';'-separated values. E.g. "u/a;b" gives
   * [u, a, b] and "a;b" gives [null, a, b].
   */
  static List getMDSCCValuesForEdit() {
    ArrayList ret = null;
    String sValues = 
        (String)ADFContext.getCurrent().getSessionScope().get("mds.cc.values.for.edit");
    if (sValues != null) {
        if (sValues.equals("_none_")) {
            //No CCs set
            return new ArrayList(1);
        }
        String userName = null;
        int indx;
        // Short-circuit: a backslash is looked for only when the string has no '/'.
        if ((indx = sValues.indexOf('/')) >= 0 || (indx = sValues.indexOf('\\')) >= 0) {
            userName = sValues.substring(0, indx);
            sValues = sValues.substring(indx + 1);
        }
        StringTokenizer tok = new StringTokenizer(sValues, ";");
        ret = new ArrayList(tok.countTokens() + 1);
        ret.add(userName);
        while (tok.hasMoreTokens()) {
            String nextTok = tok.nextToken();
            if (nextTok != null) {
                nextTok = nextTok.trim();
                ret.add(nextTok);
            }
        }
    }
    return ret;
  }

  /**
   * Builds the default sessiondef-config element from session scope and parses it back into a
   * package list.
   */
  public List getDefaultSessionDefPackages(String applicationName) {
    return parseSessionDefPackages(createDefaultSessionDefConfig(applicationName));
  }

  /**
   * Builds default policy elements from session scope and parses them back, so both paths share
   * loadFromXML.
   */
  public List getDefaultDefCachePolicies(String applicationName) {
    return parseDefCachePolicies(createDefaultDefCachePolicies(applicationName));
  }

  /**
   * Lazily creates one default instance per object from a generated config. Any exception is
   * logged and rethrown as ADFShareException, but the finally block still marks initialization
   * done, so later calls return null without retrying until applicationScope is invalidated. The
   * listener is registered on every call, including reuse.
   */
  public MDSInstance getDefaultMDSInstance(String applicationName) {
    if (defaultInstance == null && !isMdsInitialized) {
        try {
            // Unlike parseADFConfiguration, the inner MDSConfig is built without a reference
            // location.
            MDSConfig xmlConfig = new MDSConfig(new MDSConfig(createDefaultMdsConfig(applicationName)),
              buildComponentConfigList());
            defaultInstance  = MDSInstance.getOrCreateInstance(applicationName, 
                                                               xmlConfig,
                                                               TenantId.GLOBAL);
            if (mLogger.isFine()) 
              mLogger.fine("Default MDS instance created");
        } catch(MDSConfigurationException ex) {
            mLogger.severe(resBundle.getString("MDS_CONFIGURATION_ERROR") + ex.getMessage(), ex);
            throw new ADFShareException(ResourceKey.MDS_CONFIGURATION_ERROR, ex);
        } catch(MDSException ex) {
            mLogger.severe(resBundle.getString("MDS_EXCEPTION") + ex.getMessage(), ex);
            throw new ADFShareException(ResourceKey.MDS_EXCEPTION, ex);
        } catch(Exception ex) {
            mLogger.severe(ex.getMessage(), ex);
            throw new ADFShareException(ResourceKey.MDS_EXCEPTION, ex);
        } finally {
            isMdsInitialized = true;
        } 
    } else {
        if (mLogger.isFine()) 
          mLogger.fine("Default MDS instance re-used");

    }
    ADFContext.getCurrent().getADFConfigEx().addScopeListener(this);
    return defaultInstance;
  }

  private Element createDefaultSessionDefConfig(String applicationName) {
    XMLDocument sessDefDoc = new XMLDocument();
    Element sessDefConfig = 
      sessDefDoc.createElementNS(namespaceURI, SESSIONDEF_CONFIG);
    sessDefConfig.setAttributeNS(null, ATTR_VERSION, version_11);
    sessDefDoc.appendChild(sessDefConfig);
                           
    String sPackages = 
      (String)ADFContext.getCurrent().getSessionScope().get("adf.sessiondef.packages");
    if (sPackages == null) {
      sPackages = "sessiondef";
    }
    Element packageConfig = sessDefDoc.createElementNS(namespaceURI, "package");
    sessDefConfig.appendChild(packageConfig);
    packageConfig.setAttributeNS(null, "value", sPackages);
      return sessDefConfig;
  }

  /**
   * Parses session key "adf.def.cache.policies": policies are separated by ';' and each is a
   * ','-separated list of name=value parameters. E.g. "a=1,b;c=2" gives two policies, the first
   * with a=1 and b set to null. Text after a second '=' is dropped, so "a=1=2" sets a=1. A missing
   * or empty key gives an empty list, and policies whose writeXMLConfig returns null are left out.
   */
  private List createDefaultDefCachePolicies(String applicationName) {
    List lst = new ArrayList(2);
    String sDefCachePolicies = 
    (String)ADFContext.getCurrent().getSessionScope().get("adf.def.cache.policies");
    if (sDefCachePolicies == null || sDefCachePolicies.length() == 0) {
      return lst;
    }
    // One shared document owns every generated policy element.
    XMLDocument defCachePolicyDoc = new XMLDocument();
    StringTokenizer tok = new StringTokenizer(sDefCachePolicies, ";");
    while (tok.hasMoreTokens()) {
        String sDefCachePolicy = tok.nextToken();
        if (sDefCachePolicy != null) {
            StringTokenizer tokPolicy = 
              new StringTokenizer(sDefCachePolicy,",");
            ADFDefCachePolicy defCachePolicy = new ADFDefCachePolicy();
            while (tokPolicy.hasMoreTokens()) {
                String sParam = tokPolicy.nextToken();
                if (sParam != null) {
                    StringTokenizer tokParam = 
                      new StringTokenizer(sParam, "=");
                    String sParamName = null, sParamValue = null;
                    if (tokParam.hasMoreTokens()) {
                        sParamName = tokParam.nextToken();
                        if (tokParam.hasMoreTokens()) 
                            sParamValue = tokParam.nextToken();
                    } else {
                        // A parameter made only of '=' signs yields no tokens, so its raw text
                        // becomes the name with a null value.
                        sParamName = sParam;
                    } 
                    defCachePolicy.setParam(sParamName, sParamValue);
                }
            }
            
            Element defCachePolicyElem = 
              defCachePolicy.writeXMLConfig(defCachePolicyDoc);
            if (defCachePolicyElem != null) {
              lst.add(defCachePolicyElem);
            }
        }
    }
    
    return lst;
  }

  /**
   * Builds the default mds-config DOM from session scope. Customization classes come from
   * "mds.cust.classes" (';'-separated class names), or from ADFRolesCC and ADFUserCC when
   * "useRoleBasedCustClass" is true and no list is given. Each class is instantiated here, so a
   * bad name throws ADFShareException at once; only its class name goes into the document. Without
   * the system property "mds.store.filesystem.path", the element is returned holding only its
   * version, with no persistence, customization or cache settings.
   */
  private Element createDefaultMdsConfig(String applicationName) {
      Boolean bVal = (Boolean)ADFContext.getCurrent().getSessionScope().get("useRoleBasedCustClass");
      String sCCList = (String)ADFContext.getCurrent().getSessionScope().get("mds.cust.classes");
      boolean overriddenResBundles = "true".equals(
              (String)ADFContext.getCurrent().getSessionScope().get("overriddenResBundles"));
      ArrayList ccs = new ArrayList(4);
      Map mdsReposSetup = (Map)ADFContext.getCurrent().getSessionScope().get("mds.repository");
      String sMDSMaxCacheSize = (String)ADFContext.getCurrent().getSessionScope().get("mds.max.cache.size");

      if(bVal != null && bVal.booleanValue() && sCCList == null)
          sCCList = "oracle.adf.share.config.ADFRolesCC;oracle.adf.share.config.ADFUserCC";

      if (sCCList != null) {
          StringTokenizer tok = new StringTokenizer(sCCList, ";");
          while (tok.hasMoreTokens()) {
              String clsName = tok.nextToken();
              try {
                  ccs.add(Class.forName(clsName).newInstance());
              } catch (Exception ex) {
                  throw new ADFShareException("Problem finding cust class in mds.cust.classes, class " + clsName, ex);
              }
          }
      }

      // This local namespace hides the ADF field of the same name; every element generated below
      // uses the MDS config namespace.
      String namespaceURI = "http://xmlns.oracle.com/mds/config";
      XMLDocument mdsdoc = new XMLDocument();

      Element mdsConfig = 
          mdsdoc.createElementNS(namespaceURI, "mds-config");
      mdsConfig.setAttributeNS(null, "version", "11.1.1.000");  
      mdsdoc.appendChild(mdsConfig);

      String sStore = null;
      // Under a security manager the property is read inside doPrivileged, so access is decided by
      // this class's permissions rather than by those of its callers.
      if (System.getSecurityManager() == null) {
          sStore = System.getProperty("mds.store.filesystem.path");
      }
      else {
          sStore = (String)
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                  return System.getProperty("mds.store.filesystem.path");
                }
                                          });
      }

      if (sStore == null) {
          return mdsConfig;
      }

      Element persistenceconfig = 
          mdsdoc.createElementNS(namespaceURI, "persistence-config");
      Element metadatanamespaces = 
          mdsdoc.createElementNS(namespaceURI, "metadata-namespaces");
      mdsConfig.appendChild(persistenceconfig);
      persistenceconfig.appendChild(metadatanamespaces);

      // Each session-definition package becomes a namespace mapped to store usage "kavamdsstore",
      // with dots turned into slashes, e.g. "model.sessiondef" becomes "/model/sessiondef". This
      // reads session scope again through getDefaultSessionDefPackages.
      List sessDefPackages = getDefaultSessionDefPackages(applicationName);
      for (int j = 0; j < sessDefPackages.size(); j++) {
        String sessDefPackage = (String)sessDefPackages.get(j);
        Element sessionNamespace = 
            mdsdoc.createElementNS(namespaceURI, "namespace");
        sessDefPackage = sessDefPackage.replace('.', '/');
        sessionNamespace.setAttributeNS(null, "path", "/" + sessDefPackage);
        sessionNamespace.setAttributeNS(null, "metadata-store-usage", "kavamdsstore");
        metadatanamespaces.appendChild(sessionNamespace);
      }

      Element persDefNamespace = 
          mdsdoc.createElementNS(namespaceURI, "namespace");
      persDefNamespace.setAttributeNS(null, "path", "/persdef");
      persDefNamespace.setAttributeNS(null, "metadata-store-usage", "kavamdsstore");
      metadatanamespaces.appendChild(persDefNamespace);
      
      // "/xliffBundles" is mapped only when session key "overriddenResBundles" holds exactly the
      // string "true".
      if (overriddenResBundles){
        Element overrideResBundleNamespace = mdsdoc.createElementNS(namespaceURI, "namespace");
        overrideResBundleNamespace.setAttributeNS(null, "path", "/xliffBundles");
        overrideResBundleNamespace.setAttributeNS(null, "metadata-store-usage", "kavamdsstore");
        metadatanamespaces.appendChild(overrideResBundleNamespace);
      }
      
      Element metadatastoreusages = 
          mdsdoc.createElementNS(namespaceURI, "metadata-store-usages");
      Element metadatastoreusage = 
          mdsdoc.createElementNS(namespaceURI, "metadata-store-usage");
      Element metadatastore = 
          mdsdoc.createElementNS(namespaceURI, "metadata-store");
      persistenceconfig.appendChild(metadatastoreusages);
      metadatastoreusage.setAttributeNS(null, "id", "kavamdsstore");
      // The single store usage is marked as the default customization store, and every namespace
      // above points at its id.
      metadatastoreusage.setAttributeNS(null, "default-cust-store", "true");
      metadatastoreusages.appendChild(metadatastoreusage);
      String mdsReposSetupJDBCURL = 
          mdsReposSetup == null ? null : (String)mdsReposSetup.get("mds.jdbcurl");
      // kept so that the password can be masked in the printed config
      String jdbcPassword = null;
      // When there is no "mds.repository" map, or it has no "mds.jdbcurl", the result is a file
      // store rooted at the filesystem path. Otherwise it is a database store using the map's
      // username, password and URL, plus fixed repository and partition names. Reaching either
      // branch still requires the filesystem path property.
      if (mdsReposSetupJDBCURL == null) {
          metadatastore.setAttributeNS(null, "name", "fs1");
          metadatastore.setAttributeNS(null, "class-name", 
                       "oracle.mds.persistence.stores.file.FileMetadataStore");
          Element property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "metadata-path");
          property.setAttributeNS(null, "value", sStore);
          metadatastore.appendChild(property);
      }
      else {
          metadatastore.setAttributeNS(null, "name", "db2");
          metadatastore.setAttributeNS(null, "class-name", 
                       "oracle.mds.persistence.stores.db.DBMetadataStore");
          Element property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "jdbc-userid");
          property.setAttributeNS(null, "value",
                       (String)mdsReposSetup.get("mds.username"));
          metadatastore.appendChild(property);
          // The password is kept so that the printed copy of the config can have it replaced.
          jdbcPassword = (String)mdsReposSetup.get("mds.password");
          property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "jdbc-password");
          property.setAttributeNS(null, "value", jdbcPassword);
          metadatastore.appendChild(property);

          property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "jdbc-url");
          property.setAttributeNS(null, "value", mdsReposSetupJDBCURL);
          metadatastore.appendChild(property);

          property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "repository-name");
          property.setAttributeNS(null, "value", "JediTestRepos");
          metadatastore.appendChild(property);

          property = mdsdoc.createElementNS(namespaceURI, "property");
          property.setAttributeNS(null, "name", "partition-name");
          property.setAttributeNS(null, "value", "JEDI - JUnit Tests");
          metadatastore.appendChild(property);
      }
      metadatastoreusage.appendChild(metadatastore);
      // Customization classes are listed under a single match on "/" in the order they were
      // configured; with none, no cust-config is added.
      if (ccs.size() > 0) {
        Element custconfig = 
            mdsdoc.createElementNS(namespaceURI, "cust-config");
        Element match = mdsdoc.createElementNS(namespaceURI, "match");
        match.setAttributeNS(null, "path", "/");
        for (int j = 0; j < ccs.size(); j++) {
          Element customizationclass = 
              mdsdoc.createElementNS(namespaceURI, "customization-class");
          customizationclass.setAttributeNS(null, "name", ccs.get(j).getClass().getName());
          match.appendChild(customizationclass);
        }
        custconfig.appendChild(match);
        mdsConfig.appendChild(custconfig);
      }
      // The session value is copied unchecked as the max-size-kb text; an empty or missing value
      // adds no cache-config.
      if (sMDSMaxCacheSize != null && sMDSMaxCacheSize.length() > 0) {
        Element cacheConfig = 
            mdsdoc.createElementNS(namespaceURI, "cache-config");
        Element maxSizeKb =
            mdsdoc.createElementNS(namespaceURI, "max-size-kb");
        maxSizeKb.setTextContent(sMDSMaxCacheSize);
        cacheConfig.appendChild(maxSizeKb);
        mdsConfig.appendChild(cacheConfig);
      }

      // Prints the config through JboXMLUtil.printNode, found by reflection. Any failure,
      // including that class being absent, only prints a stack trace, and the element is still
      // returned.
      try {
        Class cls = Class.forName("oracle.jbo.common.JboXMLUtil");
        Method method = cls.getMethod("printNode", 
                                      new Class[]{StringBuffer.class, 
                                                  Node.class, 
                                                  int.class});
        StringBuffer strBuf = new StringBuffer(1000);
        method.invoke(null, strBuf, mdsConfig, new Integer(0));
        String printable = strBuf.toString();
        // Every occurrence of the password in the printed text is replaced with "****" before it
        // is written to standard output or the log.
        if (jdbcPassword != null && jdbcPassword.length() > 0) {
            printable = printable.replace(jdbcPassword, "****");
        }
        System.out.println(printable);
        // At fine level the log entry also includes the class loader hierarchy and a marker
        // Throwable that records the calling stack.
        if (mLogger.isFine()) {
            StringBuilder buf = new StringBuilder();
            LoaderUtil.dumpClassLoaderHierarchy(ClassUtils.getClassLoader(ADFMDSConfig.class), buf, "  ", "  ");
            mLogger.log(Level.FINE, "Default MDS Config created...\n" + printable + "\n" + buf.toString(), new Throwable("DIAGNOSTIC AID, NOT AN ERROR"));
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      return mdsConfig;
  }

}
