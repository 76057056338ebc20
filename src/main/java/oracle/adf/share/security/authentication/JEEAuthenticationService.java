package oracle.adf.share.security.authentication;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFConstants;
import oracle.adf.share.ADFContext;
import oracle.adf.share.Environment;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.AuthenticationService;

/**
 * <code>JEEAuthenticationService</code> is a service that redirects the user
 * to the login page and to the authentication servlet for logout.
 */
public class JEEAuthenticationService extends AbstractAuthenticationService
  implements AuthenticationService {

  // Logger
  protected static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  protected Environment adfEnv = null;
  
  private static final String CLASS_NAME = JEEAuthenticationService.class.getName();
  
  public JEEAuthenticationService() 
  {
    super();

    // The environment is captured at construction and again at each login and logout, so each
    // call uses the ADFContext current at that time, as the request and response lookups below
    // do.
    adfEnv = ADFContext.getCurrent().getEnvironment();
  }  
  
  /**
   * <code>login</code> is the method invoked when the user needs to be 
   * authenticated.  It redirects the user to the login URL.
   */  
  @Override
  public synchronized void login(String successUrl, String cancelUrl, Map<String, ?> props)
  {
    String METHOD_NAME = "login";
    adfEnv = ADFContext.getCurrent().getEnvironment();
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME,
                       METHOD_NAME, 
                       ((successUrl != null) ? ": successUrl=" + successUrl : ""));
    
    // The request is looked up only to log its headers; it is not otherwise used here.
    logRequestHeaders(this.getRequest(props));

    String url = AuthenticationServiceUtil.getLoginUrl(successUrl);
    try 
    {
      adfEnv.redirect(url);
      this.responseComplete();
    }
    catch (IOException e) 
    {
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_AUTHENTICATION_ERROR", e);
    }    
  }

  /**
   * <code>logout</code> is invoked to log the user out by redirecting to the
   * authentication servlet, optionally with a return URL.  
   */
  @Override
  public synchronized void logout(String targetUrl, Map<String, ?> props) {
    String METHOD_NAME = "logout";
    adfEnv = ADFContext.getCurrent().getEnvironment();
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME,
                       METHOD_NAME, 
                       "targetUrl=" + ((targetUrl != null) ? targetUrl : "") );
 
    logRequestHeaders(this.getRequest(props));
           
    String url = null;
    
    // logout is done from AuthServlet
    // if not yet invoked via servlet, set up servlet redirect
    if (targetUrl == null || !targetUrl.startsWith(ADFConstants.AUTH_SERVLET_NAME)) 
    {
        url = String.format("%s/%s", adfEnv.getRequestContextPath(), ADFConstants.AUTH_SERVLET_NAME);
        url = AuthenticationServiceUtil.addUrlParam(url, "logout", "true");

        if (targetUrl != null)
            url = AuthenticationServiceUtil.addUrlParam(url, ADFConstants.AUTH_RETURN_URL, targetUrl);
    }
  
    if (url != null)
    {
      // Encode the URL for the proper path and redirect
      url = adfEnv.encodeResourceURL(url);                  
      try
      {
        adfEnv.redirect(url);
        this.responseComplete();
      }
      catch (Exception e)
      {             
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_AUTHENTICATION_ERROR", e);
      }       
    }    
  }

  @Override
  public void logout()
  {     
      // Passing null props makes the request lookup fall back to the current ADF environment.
      this.logout(null, null);
  }
 

  protected HttpServletResponse getResponse(Map<String, ?> props) {
      // The props map may carry the servlet objects keyed by their interface class names;
      // otherwise the current ADF environment supplies them.
      Object response = (props != null) ? props.get(HttpServletResponse.class.getName()) : null;
      if (response == null) {
        response = ADFContext.getCurrent().getEnvironment().getResponse();
      }
      return (HttpServletResponse)response;
  }
  
  protected HttpServletRequest getRequest(Map<String, ?> props) {
    Object request = (props != null) ? props.get(HttpServletRequest.class.getName()) : null;
    if (request == null) {
      request = ADFContext.getCurrent().getEnvironment().getRequest();
    }
    return (HttpServletRequest)request;
  }
  
  
  protected void responseComplete()
  {    
    try
    {
       
      // JSF is reached through reflection so this class works without JSF on the classpath;
      // outside a Faces request getCurrentInstance returns null and nothing is marked.
      Class cls = ClassUtils.forName("javax.faces.context.FacesContext");
      Method instanceMethod = cls.getMethod("getCurrentInstance", (java.lang.Class[])null);
      Object obj = instanceMethod.invoke(null, (Object[])null);
      if(obj != null)
      {
	// Marking the Faces response complete stops JSF from rendering after the redirect has been
	// sent.
	Method responseMethod = cls.getMethod("responseComplete", (java.lang.Class[])null);
	responseMethod.invoke(obj, (Object[])null);
      }
    }
  
    catch (Exception ne)
    {    
      // No action, eat the exception. We simply will not call responseComplete
    }     
  }

  public static final void logRequestHeaders(HttpServletRequest request){
      final String METHOD_NAME = "logRequestHeaders";
      // Returning early when FINEST is off avoids walking every header on each login and logout.
      if (!_adfSecLogger.isFinest() || request == null)
          return;

      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, 
              "isSecure: " + Boolean.toString(request.isSecure()));
      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, 
              "---- Request header start ----");

      for(Enumeration<String> names = request.getHeaderNames();names.hasMoreElements(); )
      {
          String name = names.nextElement();
          // credentials and session cookies are not written to the log
          boolean sensitive = name != null
                  && (name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie"));
          _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, 
                  name + ": " + (sensitive ? "****" : request.getHeader(name)));
      }

      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, 
              "---- Request header end ----");
  }
}
