package oracle.adf.share.security.authentication;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.ADFConstants;
import oracle.adf.share.ADFContext;
import oracle.adf.share.Environment;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityAuthenticationException;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.AuthenticationService;
import oracle.adf.share.security.SecurityContext;

/**
 * Helper class for creating and retrieving an AuthenticationService
 * based on the security context environment.
 *
 */
public class AuthenticationServiceUtil
{

  private static ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  private static final String CLASS_NAME = AuthenticationServiceUtil.class.getName();

  /**
   * Retrieve the AuthenticationService configured in the security context environment.
   * This service is used to login and logout users.

   * @throws ADFSecurityAuthenticationException if no authentication service is configured.

   * @return an object implementing the AuthenticationService interface.
   */
  public static AuthenticationService getAuthenticationService() throws ADFSecurityAuthenticationException
  {
    Object authService = null;
    String className = getAuthenticationServiceClass();
    if ((className != null) && (className.trim().length() > 0))
    {
      authService = create(className);
      return (AuthenticationService) authService;
    }

    throw new ADFSecurityAuthenticationException(ADFSecurityUtil.getMessage("EXC_NO_AUTHENTICATION_SERVICE"));
  }

  private static AuthenticationService create(String implClassName)
  {
    final String METHOD_NAME = "create";

    _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, implClassName);
    try
    {
      Class cls = ClassUtils.forName(implClassName);
      Constructor constr = cls.getConstructor();
      // Needs a public no-argument constructor; a new instance is made on every call.
      Object intf = constr.newInstance((Object[]) null);

      if (!(intf instanceof AuthenticationService))
        throw new ADFSecurityRuntimeException(ADFSecurityUtil.getMessage("EXC_AUTHENTICATION_SERVICE_INIT"));
      return (AuthenticationService) intf;
    }
    catch (Exception e)
    {
      // This also wraps the exception thrown above for a wrong type, so a missing class, no public
      // no-arg constructor and a wrong type all surface the same way.
      throw new ADFSecurityRuntimeException("EXC_AUTHENTICATION_SERVICE_INIT", e);
    }
  }

  /**
   * Retrieve the name of the class implementing the AuthenticationService interface,
   * as set in the security context environment. In a JEE environment the JEE
   * authentication service is used when none is set.
   * @return the authentication service class name, or null.
   */
  static String getAuthenticationServiceClass()
  {
    String value = null;

    SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
    if (secCtx != null)
    {
      try
      {
         Hashtable env = secCtx.getEnvironment();
         value = (String) env.get("oracle.adf.security.authentication.service");
         // The JEE default applies only when the key is absent; an empty value is kept and later
         // rejected by the caller as blank.
         if (value == null && ADFContext.getCurrent().isJEE())
           value = "oracle.adf.share.security.authentication.JEEAuthenticationService";
       }
      catch (Exception e)
      {
        // Errors are printed and swallowed, leaving null, so getAuthenticationService reports that
        // no service is configured.
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * <p>
   * Create a login url starting with the URL of the auth login servlet, with
   * successUrl added as a URL parameter.<p>
   * 
   * @param successUrl the URL to go to after a successful login, may be null
   * @return the encoded login URL
   */
  public static String getLoginUrl(String successUrl)
  {
    String url;
    Environment adfEnv = ADFContext.getCurrent().getEnvironment();
    url = String.format("%s/%s", adfEnv.getRequestContextPath(), ADFConstants.AUTH_SERVLET_NAME);
    
    //There may already be a successUrl in the session context. If so, use that. 
    Map sessionScope = ADFContext.getCurrent().getSessionScope();
    // A success URL already in the session scope wins, and the successUrl argument is then
    // ignored.
    if ((sessionScope != null) && (sessionScope.get(ADFConstants.AUTH_SUCCESS_URL) != null))
      return adfEnv.encodeResourceURL(url);
    
    if (successUrl != null)
     url = addUrlParam(url, ADFConstants.AUTH_SUCCESS_URL, successUrl);
   
    return adfEnv.encodeResourceURL(url);
  }

  /**
   * Append the given parameter, its value encoded in UTF-8, to this URL. Determine whether to use the '?' or '&' separator based on whether
   * this is the first parameter.
   *
   * @param url the URL to append to
   * @param name the parameter name
   * @param value the parameter value
   * @return the URL with the parameter appended
   */
  public static String addUrlParam(String url, String name, Object value)
  {
    StringBuilder sb = new StringBuilder(url);
    char delim = '&';
    // Any '?' already in the URL, even one inside a fragment, makes the separator '&'.
    if (url.indexOf('?') < 0)
      delim = '?';

    sb.append(delim);
    sb.append(name);
    sb.append('=');
    // Only the value is encoded; the name is appended as given, and a null value becomes "null".
    // Example: ("/app/login", "k", "a b") gives "/app/login?k=a+b".
    sb.append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));

    return sb.toString();
  }

  public static String getTargetUrl(String targetUrl, String contextPath)
  {
    final String METHOD_NAME = "getTargetUrl";

    if (targetUrl == null)
      return null;

    if (targetUrl.indexOf(':') > 0)
    {
      //possible absolute URL
      try
      {
        // A targetUrl that parses as an absolute URL with a host is returned unchanged, without
        // the context path.
        URL url = new URL(targetUrl);
        if (url.getHost() != null)
          return targetUrl;
      }
      catch (MalformedURLException ex)
      {
        //ignore
      }
    }

    // Only the context path itself, or followed by a path, query or fragment, is inside the application.
    int end = contextPath.length();
    // Example with context path "/app": "/app?x=1" is kept, "/apple" becomes "/app/apple", and
    // "page.jsf" becomes "/app/page.jsf". contextPath must not be null.
    if (!targetUrl.startsWith(contextPath) || (targetUrl.length() > end && "/?#".indexOf(targetUrl.charAt(end)) < 0))
    {
      if (targetUrl.startsWith("/"))
        targetUrl = String.format("%s%s", contextPath, targetUrl);
      else
        targetUrl = String.format("%s/%s", contextPath, targetUrl);
    }
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "targetUrl: " + targetUrl);

    return targetUrl;
  }
}
