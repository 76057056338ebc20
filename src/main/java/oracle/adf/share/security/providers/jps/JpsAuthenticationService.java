/*
 * Routes ADF login and logout through the OPSS single sign-on service when one is configured, and
 * otherwise hands them to the JEE superclass. Both methods first ask hasSsoSupport, which looks up
 * the SSO service and caches it in a static field shared by all instances. They then copy the
 * caller's properties into a new map, add the application context and the success, cancel or
 * target URL, and pass the request, the response and the map to the SSO service. Logout also marks
 * the response complete and ends the local servlet login before it calls the SSO logout.
 */
package oracle.adf.share.security.providers.jps;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.authentication.JEEAuthenticationService;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.internal.api.servlet.ServletAuthentication;
import oracle.security.jps.service.sso.SsoService;

public class JpsAuthenticationService extends JEEAuthenticationService {

  /**
   * Once found, the service is shared by every instance. A null lookup result is not kept, so
   * later calls look it up again.
   */
  private static SsoService ssoService = null;
  private static final String CLASS_NAME = JpsAuthenticationService.class.getName();

  public void login(String successUrl, String cancelUrl, Map<String, ?> props) {
    final String METHOD_NAME = "login";
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME, "login", (successUrl != null ? ": successUrl=" + successUrl : ""));

    // Not doing SSO ?
    if (!hasSsoSupport()) {
      super.login(successUrl, cancelUrl, props);
      return;
    }

    final HttpServletRequest request = getRequest(props);

    logRequestHeaders(request);

    // The caller's map is copied so the added keys never change it. A null map gives an empty
    // copy.
    HashMap<String, Object> _props = (props != null ? new HashMap(props) : new HashMap());
    // The app.context value is the context path without its leading slash; see getAppContext.
    _props.put("app.context", getAppContext(getRequest(props)));
    _props.put("url.success", successUrl);

    if (cancelUrl != null) {
      _props.put("url.cancel", cancelUrl);
    }

    try {
      _adfSecLogger.logp(Level.FINEST, CLASS_NAME, "login", "---- OPSS SSO login...");
      getSsoService().login(request, getResponse(props), _props);
    } catch (Exception e) {
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_AUTHENTICATION_ERROR", e);
    }

  }

  public void logout(String targetUrl, Map<String, ?> props) {
    final String METHOD_NAME = "logout";
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME, "logout", "targetUrl=" + (targetUrl != null ? targetUrl : ""));

    // Not doing SSO ?
    if (!hasSsoSupport()) {
      super.logout(targetUrl, props);
      return;
    }

    final HttpServletRequest request = getRequest(props);

    logRequestHeaders(request);

    // Without a target URL the logout returns to the application's root.
    String url = AuthenticationServiceUtil.getTargetUrl(targetUrl != null ? targetUrl : "/", request.getContextPath());

    // When getTargetUrl yields null, logout does nothing more: there is no local logout and no SSO
    // call.
    if (url != null) {

      final HttpServletResponse response = getResponse(props);
      // Per the servlet API, encodeURL may add the session ID to the URL when cookies are not in
      // use.
      url = response.encodeURL(url);

      HashMap<String, Object> _props = (props != null ? new HashMap(props) : new HashMap());
      _props.put("app.context", getAppContext(request));
      _props.put("url.target", url);

      try {
        // Stop further processing of this request
        responseComplete();
        // Log out locally before the SSO logout
        internalLogout(request, response, null);

        // Will call the logout url
        getSsoService().logout(request, response, _props);
      } catch (Exception e) {
        throw new ADFSecurityRuntimeException(e);
      }

    }

  }

  static SsoService getSsoService() {
    // Any failure to reach the JPS context is rethrown as an ADF runtime error, so callers such as
    // hasSsoSupport and the JpsSecurityContext constructor throw instead of treating SSO as
    // absent.
    if (ssoService != null) {
      return ssoService;
    }
    try {
      JpsContextFactory factory = JpsContextFactory.getContextFactory();
      JpsContext context = factory.getContext();
      ssoService = (SsoService) context.getServiceInstance(SsoService.class);
    } catch (Exception e) {
      throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_AUTHENTICATION_ERROR", e);
    }
    return ssoService;
  }

  String getAppContext(HttpServletRequest request) {
    String appContext = request.getContextPath();
    // Only one leading slash is removed, so a context path of "/hr" gives "hr" and the root
    // context "" stays "".
    if (appContext.startsWith("/")) {
      appContext = appContext.substring(1);
    }
    return appContext;
  }

  void invalidateSession(HttpServletRequest request) {
    final String METHOD_NAME = "invalidateSession";
    if (request != null && request instanceof HttpServletRequest) {
      // Flag the binding container definitions for invalidation in the session scope.
      ADFContext.getCurrent().getSessionScope().put(
          "adf_session_invalidate_bindingcontainer_def", "true");

      // An existing session is only ended and never created, because getSession(false) returns
      // null when there is none.
      HttpSession session = request.getSession(false);

      if (session != null) {
        _adfSecLogger.logp(Level.FINEST, CLASS_NAME, "invalidateSession", " invalidate ...");
        session.invalidate();
      }
    }

  }

  // PUBLIC API to override --------------------------------------------------
  public void internalLogout(HttpServletRequest request, HttpServletResponse response, Map<String, ?> props) {
    final String METHOD_NAME = "internalLogout";
    _adfSecLogger.logp(Level.FINEST, CLASS_NAME, "internalLogout", "OPSS logout ...");
    // Logout calls this with null props before the SSO logout, so an override that reads props
    // must accept null.
    ServletAuthentication.logout(request, response, true); 
  }
  
  public boolean hasSsoSupport() {
    // Support means the JPS context provided an SsoService. A lookup failure is thrown as
    // ADFSecurityRuntimeException rather than returned as false.
    return (getSsoService() != null);
  }

}
