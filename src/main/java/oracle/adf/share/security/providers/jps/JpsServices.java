/*
 * Sets up Oracle JPS security configuration for ADF when running outside a Java EE container. It
 * finds the jps-config.xml that sits beside the application's adf-config.xml under src/META-INF
 * and publishes that path through the oracle.security.jps.config system property. It can also
 * install a JPS policy provider as the JVM-wide Policy and register the application ID with
 * AppSecurityContext. Instance fields cache the application name, the anonymous principals and the
 * initialization flags, so one instance should be reused. Once the system property has been set,
 * later init calls leave the configuration alone.
 */
package oracle.adf.share.security.providers.jps;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.Policy;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.sql.Time;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.config.JpsConfiguration;
import oracle.security.jps.config.JpsConfigurationFactory;
import oracle.security.jps.internal.api.runtime.AppSecurityContext;
import oracle.security.jps.service.JpsServiceLocator;
import oracle.security.jps.service.ServiceLocator;
import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.jps.service.login.LoginService;
import oracle.security.jps.util.JpsServicesUtil;
import oracle.security.jps.util.SubjectUtil;

public class JpsServices 
{
    static final String SEPARATOR = File.separator;
    
    static final String JPS_CONFIG_DIR    = "config";
    static final String JPS_JAR           = "jps-api.jar";
    static final String JPS_CONTEXT       = "oracle.security.jps.JpsContext";
    static final String JPS_CONFIG_SYS_PROPERTY = "oracle.security.jps.config";
    static final String JPS_CONFIG_FILE_NAME    = "jps-config.xml";
    static final String JPS_IDSTORE_FILE_NAME   = "jazn-data.xml";
    
    static final String META_INF          = "META-INF";
    static final String SRC_DIR           = "src";
    
    static final String HOME              = "home";
    static final String JAVA_SECURITY_POLICY = "java.security.policy";
    
    static final String POLICY_PROVIDER      = "oracle.security.jps.internal.policystore.JavaPolicyProvider";

    static final String APPLICATION_JAZNDATA = "/META-INF/jazn-data.xml";
    static final String COMMON_COMPONENT_HOME = "common.components.home";
    static final String ORACLE_COMMON = "oracle_common";

    /**
     * Shared ADF security logger; CLASS_NAME only prefixes its FINEST trace messages.
     */
    private ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();
    private final String CLASS_NAME = JpsServices.class.getName();
    
    /**
     * Set by initDefaultJpsConfig, initJpsConfig and initApplicationJpsConfig, and checked first
     * by the first two so their setup runs once per instance.
     */
    private boolean _initialized = false;
    private boolean _isUseJps = false;
    /**
     * Becomes true only after the policy and application ID were set without an exception, so a
     * failed attempt is retried on the next call.
     */
    private boolean _setPolicy = false;
    /**
     * Cached by getApplicationName and by initDefaultJpsConfig; once non-null it is returned
     * without any further lookup.
     */
    private String  _appName = null;
    private Principal anonymousUser = null;
    private Principal anonymousRole = null;


  /**
   * Prints the stack trace and returns null when the factory throws, so callers must handle null.
   */
  public JpsConfiguration getDefaultConfiguration()
  {
     try
     {
        JpsConfigurationFactory factory = JpsConfigurationFactory.getConfigurationFactory();
        return factory.getConfiguration();
     }
     catch (JpsException jpse)
     {
        jpse.printStackTrace();
     }
     return null;
  }
    
  public String getAnonymousRoleName () 
  {
    final String METHOD_NAME = "getAnonymousRoleName";
    String roleName = null;
    final Principal anonymousPrincipal = getAnonymousRole();
    roleName = (anonymousPrincipal != null)? anonymousPrincipal.getName() : null;
    return roleName;
  }
  
  public String getAnonymousUserName () 
  {
    final String METHOD_NAME = "getAnonymousUserName";
    String userName = null;
    final Principal anonymousPrincipal = getAnonymousUser();
    userName = (anonymousPrincipal != null)? anonymousPrincipal.getName() : null;
    return userName;
  }
  
  public Principal getAnonymousUser() 
  {
    final String METHOD_NAME = "getAnonymousUser";
    // Resolved lazily from the anonymous subject; a null result is not cached, so the next call
    // queries SubjectUtil again.
    if (anonymousUser != null) return anonymousUser;
    anonymousUser = SubjectUtil.getAnonymousUser(SubjectUtil.getAnonymousSubject());
    return anonymousUser;
  }
  
  public Principal getAnonymousRole() 
  {
    final String METHOD_NAME = "getAnonymousRole";
    if (anonymousRole != null) return anonymousRole;
    anonymousRole = SubjectUtil.getAnonymousRole(SubjectUtil.getAnonymousSubject());
    return anonymousRole;
  }
  
  /**
   * Resolution order is the AppSecurityContext ID (any exception ignored), then the default JPS
   * context name outside XS mode, or the ADF application name in XS mode; only a non-null result
   * is cached.
   */
  public String getApplicationName() 
  { 
      if (_appName != null) return _appName;
      try 
      {
        _appName = oracle.security.jps.internal.api.runtime.AppSecurityContext.getApplicationID();
      }
      catch (Exception ex) 
      { 
      }
      if (_appName == null)
      {
          if (!ADFSecurityUtil.isXSMode())
            _appName = getDefaultJpsContextName();
          else 
            _appName = ADFSecurityUtil.getApplicationName();
        
      }
      return _appName; 
  }
  
  /**
   * Uses the JPS context for this application, falling back to the context named "default";
   * returns null if neither context nor a LoginService is found, or on any exception.
   */
  public LoginContext getLoginContext(Subject subject,CallbackHandler cb) 
  {
      LoginContext ctx = null;
      try
      {
        LoginService loginService = null;
        JpsContext jpsContext = JpsServicesUtil.getAppJpsContext(getApplicationName());
        if (jpsContext == null)
            jpsContext = JpsServicesUtil.getAppJpsContext("default");
        if (jpsContext != null)
        loginService = (LoginService)jpsContext.getServiceInstance(LoginService.class);
        if (loginService != null)
            ctx = loginService.getLoginContext(subject, cb);
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
      }
      return ctx;
  }
 
   String getSystemProperty(final String name)
   {
       // Reading inside doPrivileged makes the permission check use this class's own protection
       // domain rather than every caller on the stack.
       return AccessController.doPrivileged
       (new PrivilegedAction<String>()
       {
          public String run()
          {
              return System.getProperty(name);
          }
       });       
   }
  
   /**
    * Scans the URLs of the class loader that loaded JpsContext for jps-api.jar and returns its
    * directory; any other kind of loader, or no match, yields null.
    */
   String getClassPath()
   {
       final String METHOD_NAME = "getClassPath";
       _adfSecLogger.log(Level.FINEST,CLASS_NAME + "."+ METHOD_NAME);
       String path = null;
       try
       {
          Class cls = ClassUtils.forName(JPS_CONTEXT, JpsServices.class);
          ClassLoader cl = cls.getClassLoader();
          if (cl instanceof java.net.URLClassLoader)
          {
              java.net.URL [] urls = ((URLClassLoader)cl).getURLs();
              for (int i=0; i < urls.length; i++)
              {
                  String file = urls[i].getFile();
                  // URL paths percent-encode characters such as spaces, so the path must be
                  // decoded before it can be used as a file name; a plus sign stays a plus.
                  file = URLDecoder.decode(file.replace("+", "%2B"), "UTF-8");
                  if (file.endsWith(JPS_JAR))
                  {
                    // The -1 drops the separator before the jar name, e.g. "/mw/lib/jps-api.jar"
                    // gives "/mw/lib"; indexOf finds the first occurrence.
                    path = file.substring(0, file.indexOf(JPS_JAR) -1);
                    break;
                  }
              }              
          }
       }
       catch (Exception e)
       {
         _adfSecLogger.log(Level.WARNING, "FAILED load class");
         e.printStackTrace();
       }
       _adfSecLogger.log(Level.FINEST, "-- path: " + path);
       return path;
   }
    
    
  /**
   * Does nothing if already initialized, or if the config property is already set, in which case
   * _initialized stays false.
   */
  public void initDefaultJpsConfig()
  {
     final String METHOD_NAME = "initDefaultJpsConfig";
     if (isInitialized()) return;
     String prop   = getSystemProperty(JPS_CONFIG_SYS_PROPERTY);
     if ((prop != null) && (prop.length() > 0))
     {
       _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " config already set " + prop);
       return;
     }
    String appName = "default";
    if (!ADFContext.getCurrent().isJEE())
    {
      String configDir = findJpsAppConfigPath();
      // The application config is used only when a jazn-data.xml identity store sits in the same
      // directory as jps-config.xml.
      if ((configDir != null) && (hasIdStore(configDir)))
      {
        initApplicationJpsConfig("adf.j2se"); // setup for application
        if (_initialized) 
        {
           _appName = "adf.j2se";
           _isUseJps = true; // Jps Context for the application is default config
        }
      }
     } // end - !JEE
     // _appName stays null here unless the block above or an earlier getApplicationName call set
     // it, so the application ID can be registered as null.
     if (!ADFContext.getCurrent().isJEE())
       setApplicationID(_appName);
     _initialized = true;
  }
    
  public boolean isInitialized()
  {
    return _initialized;
  }
    
  /**
   * Failures such as a SecurityException are silently ignored, leaving the property unchanged.
   */
  public void setSystemProperty(final String name, final String value)
  {
    try
    {
      System.setProperty(name, value);
    }
    catch (Exception e)
    {
    }
  }    
    
  /**
   * Unlike initDefaultJpsConfig, this does not require an identity store beside the config file.
   */
  public void initJpsConfig()
  {
    if (isInitialized()) return;
    initApplicationJpsConfig(null);
    _isUseJps = true;
    _initialized = true;
   }
    
    
  /**
   * Inside a Java EE container this returns without touching the flag; otherwise it marks the
   * instance initialized even when no config file was found.
   */
  public void initApplicationJpsConfig(String appName)
  {
     final String METHOD_NAME = "initApplicationJpsConfig";
     if (ADFContext.getCurrent().isJEE()) return;
     _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME);
     String prop   = getSystemProperty(JPS_CONFIG_SYS_PROPERTY);
     if ((prop != null) && (prop.length() > 0))
     {
       _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " config already set " + prop);
     }
     else
     {
        String configDir = findJpsAppConfigPath();
        if (configDir != null)
        {
             setSystemProperty(JPS_CONFIG_SYS_PROPERTY, configDir);
             _adfSecLogger.log(Level.FINEST, CLASS_NAME + "." + METHOD_NAME + " config: " + configDir);
        }
     }
     _initialized = true;
  }
    
  public void setUpPolicyContext(String appName)
  {    
      if (ADFContext.getCurrent().isJEE()) return;
      // In XS mode the policy is installed again on every call; otherwise only the first
      // successful call does the work.
      if ((_setPolicy) && (!ADFSecurityUtil.isXSMode())) return;
      try
      {
         
        // The provider is loaded reflectively through its no-argument constructor, and
        // Policy.setPolicy replaces the policy for the whole JVM.
        Class cls = ClassUtils.forName(POLICY_PROVIDER,JpsServices.class);
        if (cls != null)
        {
          Constructor constr = cls.getConstructor();
          // java.sql.Time prints only hh:mm:ss, enough to time the provider's construction.
          Time t1 = new Time(System.currentTimeMillis());
          _adfSecLogger.log(Level.INFO, "-- Policy.setPolicy: start time " + t1.toString() + "....");          
          Policy policy = (Policy)constr.newInstance();
          Policy.setPolicy(policy);
          Time t2 = new Time(System.currentTimeMillis());
          _adfSecLogger.log(Level.INFO, "-- Policy.setPolicy: end time " + t2.toString()); 
        }
        setApplicationID(appName);
        _setPolicy = true;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
  }
    
    /**
     * If configPath does not exist, tries "<jps-api.jar dir>/config/jps-config.xml" and returns it
     * only if that file exists; otherwise configPath is returned unchanged.
     */
    String validateConfigPath(String configPath)
    {
       final String METHOD_NAME = "validateConfigPath";
        _adfSecLogger.log(Level.FINEST,CLASS_NAME + "." + METHOD_NAME + " configPath: " + configPath);
        if (!isConfigExists(configPath))
        {
           String config = null;
           String home = getClassPath();
           if (home != null)
           {
               StringBuffer sbuf = new StringBuffer().append(home).append(SEPARATOR).append(JPS_CONFIG_DIR);
              config = sbuf.append(SEPARATOR).append(JPS_CONFIG_FILE_NAME).toString();
           }
           else
           {
              // directory is j2ee/home/config, so use the config
              String path = configPath.substring(0, configPath.indexOf(JPS_CONFIG_DIR) -1);
              // Example: "/app/config/x.xml" has "config" at index 5, so path is "/app" and the
              // candidate is "/app/j2ee/home/config/jps-config.xml"; configPath must contain
              // "config" after its first character or substring throws.
              StringBuffer sbuf =  new StringBuffer().append(path).append(SEPARATOR).append("j2ee").append(SEPARATOR).append(HOME);
              config = sbuf.append(SEPARATOR).append(JPS_CONFIG_DIR).append(SEPARATOR).append(JPS_CONFIG_FILE_NAME).toString();
           }
           if (isConfigExists(config))
           {
              _adfSecLogger.log(Level.FINEST ,"-- config: " + config);
              return config;
           }
        }
        return configPath;
    }
    
    /**
     * A null path makes the File constructor throw NullPointerException, which is caught, so null
     * yields false.
     */
    boolean isConfigExists(String config)
    {
       try
       {
         File file = new File(config);
         return file.exists();
       }
       catch (Exception e)
       {
       }
       return false;
    }
    
    /**
     * Example: adf-config.xml found at "/work/app/.adf/META-INF/adf-config.xml" gives configDir
     * "/work/app" and the candidate "/work/app/src/META-INF/jps-config.xml", returned only if it
     * exists.
     */
    String findJpsAppConfigPath()
    {
            String fileName = null;
            try
            {
            ClassLoader cl = ClassUtils.getClassLoader(JpsServices.class);
            URL url = cl.getResource("META-INF/adf-config.xml");
            if (url == null)
                return null;
            fileName = url.getFile();
            }
            catch (Exception e)
            {   
            }
            if (fileName == null) return null;
            String configDir = null;
            try 
              {
                fileName = URLDecoder.decode(fileName.replace("+", "%2B"), "UTF-8");
              }
              catch (UnsupportedEncodingException e)
              {
                  e.printStackTrace();
              }
            int ix = fileName.indexOf(".adf");
            // A ".adf" at index 0 or missing leaves configDir null, so the method returns null.
            if (ix > 0)
            {
                configDir = fileName.substring(0, ix - 1);
            }
            if (configDir != null)
            {
                StringBuffer buf = new StringBuffer(configDir);
                buf.append(SEPARATOR).append(SRC_DIR).append(SEPARATOR).append(META_INF);
                String configFile = buf.append(SEPARATOR).append(JPS_CONFIG_FILE_NAME).toString();
                return (isConfigExists(configFile))? configFile : null; 
            }
            return null;
    }

    /**
     * Swaps the file name for jazn-data.xml in the same directory; configPath must contain
     * "jps-config.xml" or substring throws.
     */
    boolean hasIdStore(String configPath)
    {
        StringBuffer buf = new StringBuffer(configPath.substring(0, configPath.indexOf(JPS_CONFIG_FILE_NAME)));
        buf.append(JPS_IDSTORE_FILE_NAME);
        return isConfigExists(buf.toString());
    }
    
    /**
     * Same derivation as hasIdStore, checking for the cwallet.sso wallet file instead.
     */
    boolean hasCredStore(String configPath)
    {
        StringBuffer buf = new StringBuffer(configPath.substring(0, configPath.indexOf(JPS_CONFIG_FILE_NAME)));
        buf.append("cwallet.sso");
        return isConfigExists(buf.toString());
    }
    
    public void setUseJps(boolean value)
    {
        _isUseJps = value;
    }
    
    /**
     * Any value of java.security.policy counts as enabled, including an empty string.
     */
    boolean checkJava2PolicyEnable()
    {
        try
        {
            String value = System.getProperty(JAVA_SECURITY_POLICY);
            return (value == null)? false: true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * If the config property is unset, it points it at the application's jps-config.xml first,
     * then asks the JPS context factory for the default context name; it returns null when no file
     * is found or on any lookup failure.
     */
    String getDefaultJpsContextName()
    {
        String prop   = getSystemProperty(JPS_CONFIG_SYS_PROPERTY);
        if ((prop == null) || (prop.length() == 0))
        {
           String filename = findJpsAppConfigPath();
           if (!isConfigExists(filename)) return null;
           try
           {
             File file = new File(filename);
             setSystemProperty(JPS_CONFIG_SYS_PROPERTY, filename);
           }
           catch (Exception ex)
           {
              ex.printStackTrace();
           }
        }
        String contextName = null;
        try
        {
            JpsContext jc = JpsContextFactory.getContextFactory().getContext();
            contextName = jc.getName();
            _adfSecLogger.log(Level.FINEST, "Default application jpsContext: " + contextName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return contextName;
    } 
    
    /**
     * Any exception while loading the class gives false, as does a null class from ClassUtils.
     */
    boolean hasADFBindingFilter()
    {
        try
        {
           Class cls = ClassUtils.forName("oracle.adf.model.servlet.ADFBindingFilter", JpsServices.class);
           return (cls == null)? false : true;
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    public void setApplicationID(String appName)
    {
        AppSecurityContext.setApplicationID(appName);
    }
    
    
    /**
     * Lookup failures are ignored, so false covers both a missing service and an error in the
     * locator.
     */
    boolean hasIdStoreService()
    {
       IdentityStoreService idStoreService = null;
       try
       {
          ServiceLocator locator = JpsServiceLocator.getServiceLocator();
          idStoreService = (IdentityStoreService)locator.lookup(IdentityStoreService.class);
       }
       catch (Exception e)
       {
       }
       return (idStoreService != null);
    }

    /**
     * Leaves an existing common.components.home untouched; otherwise derives it from the
     * jps-api.jar directory, e.g. "/mw/oracle_common/modules/x" gives "/mw/oracle_common".
     */
    void setCommonComponentHome()
    {
      String prop = getSystemProperty(COMMON_COMPONENT_HOME);
      if (prop != null)
          return;
      String path = getClassPath();
      if (path != null)
      {
          // A jar path with no "oracle_common" in it sets nothing.
          int index = path.indexOf(ORACLE_COMMON);
          if (index < 0)
              return;
          // Cuts at the first "oracle_common" and keeps that segment, dropping everything after
          // it.
          String dir = path.substring(0, index+ORACLE_COMMON.length());
          setSystemProperty(COMMON_COMPONENT_HOME, dir);        
      }
    }
}
