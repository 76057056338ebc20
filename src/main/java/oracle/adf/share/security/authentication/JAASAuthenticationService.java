package oracle.adf.share.security.authentication;

import java.io.File;
import java.security.AccessController;
import java.security.Principal;
import java.security.Security;
import java.security.URIParameter;
import java.sql.Time;
import java.util.Iterator;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityAuthenticationException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.AuthenticationService;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.providers.jps.JpsServices;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.security.jps.util.SubjectUtil;

/**
 * <code>JAASAuthenticationService</code> is a service to authenticate a user
 * against the content of a user store via the JAAS API.
 *
 */

public class JAASAuthenticationService extends AbstractAuthenticationService
  implements AuthenticationService {


  // Logger
  protected static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  protected LoginContext mLoginContext = null;

  protected CallbackHandler mCallbackHandler = null;

  protected String mLoginModule = null;

  protected String mConfig = null;
  /** The configuration of the file set by setLoginConfig, or null for the installed one. */
  private Configuration mLoginConfiguration = null;

  private JpsServices _jpsServices = new JpsServices();

  private static final String JPS_LOGIN_CONFIG_PROVIDER = "oracle.security.jps.internal.jaas.LoginConfigurationImpl";

  private static final String LOGINCONTEXT = "__logincontext__";

  //*********************************************************************
  // Public Constructors and Methods
  //*********************************************************************

  /**
   * <code>JAASAuthenticationService</code> is a default (no parameter)
   * constructor.  If this constructor is used, then the login module name
   * and login configuration must be set using the interface methods of
   * <code>AuthenticationService</code>.
   *
   */
  public JAASAuthenticationService()
  {
    super();
  }

  /**
   * <code>JAASAuthenticationService</code> is a constructor that takes the 
   * JAAS LoginModule name and the Login Configuration to be used as
   * parameters to this service.
   *
   * @param loginModule - name of the LoginModule entry in the Login
   * Configuration to be used
   *
   * @param config - filename of the Login Configuration to be used
   *
   */
  public JAASAuthenticationService(String loginModule, String config)
  {
    this(loginModule);
    setLoginConfig(config);
  }


  /**
   * <code>JAASAuthenticationService</code> is a constructor that takes the
   * JAAS LoginModule name.
   *
   * @param loginModule - name of the JAAS Loginmodule entry in the Login 
   * Configuration
   */
  public JAASAuthenticationService(String loginModule)
  {
    setLoginModule(loginModule);
  }


  /**
   * <code>login</code> is the method invoked to authenticate using 
   * JAAS based authentication.  This method must be called with an 
   * authenticated username and credentials. 
   *
   * @param username is a String representation of the user.
   * @param password is a String representation of the user's password.
   */
  @Override
  public void login(String username, String password)
  {
    AuthenticationCallbackHandler aCH = new AuthenticationCallbackHandler();

    if (aCH != null)
    {
      aCH.setUsername(username);
      aCH.setPassword(password);
    }

    login(aCH);
    initSecurityContext(username);
  }


  /**
   * <code>login</code> is invoked to authenticate the user using JAAS.
   *
   * @param passedCBH passed, customized CallbackHandler used for the login
   */
  @Override
  public void login(CallbackHandler passedCBH)
  {
    // With no login configuration file set, the JPS login configuration provider is installed and
    // JPS initialized, so a login with neither a config nor a module name depends on that provider
    // resolving the application name.
    if (mConfig == null)
    {
      setLoginConfigProvider(JPS_LOGIN_CONFIG_PROVIDER);
      _jpsServices.initJpsConfig();
    }

    // JPS changes set the ApplicationID to the name of the deployed
    // application.
    _jpsServices.setApplicationID(_jpsServices.getApplicationName());

    // The handler is stored before the null check, so a null handler replaces any earlier one even
    // though the login then fails.
    mCallbackHandler = passedCBH;

    if (passedCBH == null)
      throw new ADFSecurityAuthenticationException(ADFSecurityUtil.getMessage("EXC_INVALID_LOGIN_HANDLER"));

    doLogin(passedCBH);
    Principal user = SubjectUtil.getAuthenticatedUser(mLoginContext.getSubject());
    if (user != null)
      initSecurityContext(user.getName());
  }


  void doLogin(CallbackHandler passedCBH)
  {
    String appName = _jpsServices.getApplicationName();

    try
    {
      // A null module name makes the deployed application name serve as the JAAS configuration
      // entry, with a fresh empty Subject for the login modules to fill.
      boolean useAppName = (mLoginModule == null);
      _adfSecLogger.log(Level.INFO, "LoginContext.login... ");
      LoginContext loginContext;
      
      if(useAppName)
      {
        //if we don't have a loginModule use the application name ...
        loginContext = new LoginContext(appName, new Subject(), 
                                         passedCBH, mLoginConfiguration); 
      }
      else
      {
        //if we have a loginModule then just go and use that ...
        loginContext = new LoginContext(getLoginModule(), null, passedCBH, mLoginConfiguration);
      }
      
      Time t1 = new Time(System.currentTimeMillis());
      _adfSecLogger.log(Level.FINEST, "-- LoginContext.login: start time " + t1.toString() + "....");
      // Any failure here, including a LoginException or a missing configuration entry, is rethrown
      // as ADFSecurityAuthenticationException, and mLoginContext keeps the last successful login's
      // context.
      loginContext.login();
      mLoginContext = loginContext;
      Time t2 = new Time(System.currentTimeMillis());
      _adfSecLogger.log(Level.FINEST, "-- LoginContext.login: end time " + t2.toString());

    }
    catch (Exception le)
    {
      le.printStackTrace();
      throw new ADFSecurityAuthenticationException(le, "EXC_JAAS_LOGIN", ADFSecurityMessages.getBundle());
    }

    // This is only reached after a successful login(), where mLoginContext was just assigned, so
    // the early return never fires on that path.
    if (mLoginContext == null)
      return;

    showPrincipals();

    // This hook does nothing here; subclasses in this package may override it to attach to a
    // lightweight session after a successful login.
    checkLightweightSession();

  }


  /**
   * <code>logout</code> is invoked to log the user out from JAAS.
   */
  @Override
  public void logout()
  {
    _adfSecLogger.log(Level.INFO, "logout... ");
    // A service instance that did not perform the login falls back to the LoginContext that
    // initSecurityContext stored in the security context environment.
    LoginContext loginContext = mLoginContext;
    SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
      
    if (loginContext == null)
    {                 
      try
      {        
        loginContext = (LoginContext)secCtx.getEnvironment().get(LOGINCONTEXT);   
         
      }
      catch (Exception e)
      {
        _adfSecLogger.log(Level.WARNING, "Failed JAASAuthentication logout remove context");
      }
    }
    
    // With no context from either source, logout does nothing and throws nothing.
    if (loginContext == null)
      return;

    //LIGHTWEIGHT SESSION - detach from the lightweight session
    ADFContext.getCurrent().getSecurityContext().detachFromLightweightSession();

    try
    {
      _adfSecLogger.log(Level.INFO, "LoginContext logout");
      // The environment entries are cleared only after JAAS logout succeeds; on a LoginException
      // they stay and the exception is rethrown wrapped.
      loginContext.logout();

      mLoginContext = null;
      try
      {                      
        secCtx.removeFromEnvironment("jaas.subject");
        secCtx.removeFromEnvironment("jaccCtx");
        secCtx.removeFromEnvironment("oracle.adf.security.authenticated");            
        secCtx.removeFromEnvironment(LOGINCONTEXT);
        // The principal entry is set to null instead of removed, unlike the other keys written by
        // initSecurityContext.
        secCtx.addToEnvironment("java.naming.security.principal", null);
      }
      catch (Exception e)
      {
        _adfSecLogger.log(Level.WARNING, "Failed JAASAuthentication logout remove context");
      }
    }

    catch (LoginException le)
    {
      throw new ADFSecurityAuthenticationException(le, "EXC_JAAS_LOGIN", ADFSecurityMessages.getBundle());
    }
  }


  /**
   * <code>getSubject</code> retrieves the JAAS Subject that is associated
   * with the authenticated user.
   *
   * @return the authenticated JAAS Subject
   */
  @Override
  public Subject getSubject()
  {
    // Null before a login and after a successful logout; a failed login leaves the Subject of the
    // last successful one.
    return ((mLoginContext == null) ? null : mLoginContext.getSubject());
  }


  /**
   * <code>setLoginConfig</code> sets the name of the JAAS Login Configuration
   * file.  The setting of this value is not required - if this value is not
   * set, then the value set in the environment is used.
   *
   * @param config name of the login configuration file
   */
  @Override
  public void setLoginConfig(String config)
  {
    _adfSecLogger.log(Level.INFO, "Set login configuration " + config);
    mConfig = config;
    try
    {
      // The file's configuration is the one this service's logins read; failures are printed and
      // ignored.
      mLoginConfiguration = Configuration.getInstance("JavaLoginConfig", new URIParameter(new File(config).toURI()));
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }
  }


  /**
    * <code>setLoginModule</code> sets the name of the JAAS LoginModule that is
    * to be used to authenticate.
    *
    * @param string containing the JAAS LoginModule name
    */

  public void setLoginModule(String string)
  {
    mLoginModule = string;
  }


  /**
    * <code>getLoginModule</code> retrieves the login module that is being used 
    *  for JAAS authentication. 
    *
    * @return string containing the JAAS LoginModule name
    */
  public String getLoginModule()
  {
    return mLoginModule;
  }




  /**
   * <code>initSecurityContext</code> initializes the security context 
   * with information pertaining to the security of the current user. 
   * This method is invoked automatically when the user logs in.
   * 
   * @param username of the current user
   */
  protected void initSecurityContext(String username)
  {
    // A login through a CallbackHandler alone calls this with the name of the Subject's
    // authenticated user.
    if (mLoginContext == null)
      return;
    SecurityContext ctx = ADFContext.getCurrent().getSecurityContext();

    try
    {
        ctx.addToEnvironment(LOGINCONTEXT, mLoginContext);
    }
    catch (NamingException ne)
    {
      ne.printStackTrace();
    }

    // Get the set of principals in the Subject.
    Subject mySubject = mLoginContext.getSubject();
    Iterator principalIterator = mySubject.getPrincipals().iterator();
    Principal p;
    // The first principal whose name matches the username, ignoring case, is published; with no
    // match only the LoginContext entry is stored and the user is not marked authenticated.
    while (principalIterator.hasNext())
    {
      p = (Principal)principalIterator.next();

      // Return the principal with the same name as the authenticated user.  
      if (p.getName().equalsIgnoreCase(username))
      {
        // Add the principal and the Subject to the security context.
        try
        {
          ctx.addToEnvironment("java.naming.security.principal", p);
          ctx.addToEnvironment("jaas.subject", mySubject);
          // Captures the access control context of the calling thread at login time, not one
          // derived from the Subject.
          ctx.addToEnvironment("jaccCtx", AccessController.getContext());
          ctx.addToEnvironment("oracle.adf.security.authenticated", Boolean.TRUE.toString() );
        }
        catch (NamingException ne)
        {
          ne.printStackTrace();
        }
        break;
      }
    }
  }

  @Override
  public void setLoginConfigProvider(String string)
  {
    if(string == null)
      return;

    // Like setLoginConfig, this changes a JVM-wide security property.
    Security.setProperty("login.configuration.provider", string);

    // Only for this provider is the config file also passed as a system property; other provider
    // names ignore mConfig.
    if(string.equals("oracle.security.jazn.spi.LoginConfigProvider"))
    {
      if (mConfig != null)
        try
        {
          System.setProperty("oracle.security.jazn.config", mConfig);
        }
        catch (Exception le)
        {
          throw new ADFSecurityAuthenticationException(le, "EXC_INVALID_JAAS_CONFIG", ADFSecurityMessages.getBundle());
        }
    }
  }

  public void showPrincipals()
  {

    if (mLoginContext != null)
    {
      // Get the set of principals in the Subject.
      Subject mySubject = mLoginContext.getSubject();
      // Print each Principal.
      _adfSecLogger.log(Level.INFO, "Principals in the subject:");

      Iterator principalIterator = mySubject.getPrincipals().iterator();
      while (principalIterator.hasNext())
      {
        Principal p = (Principal)principalIterator.next();
        _adfSecLogger.log(Level.INFO, "\t" + p.getName());
      }
    }
  }
  
  void checkLightweightSession()
  {
  }  
}
