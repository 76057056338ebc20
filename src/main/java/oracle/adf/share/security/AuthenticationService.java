package oracle.adf.share.security;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Logs users in and out: through JAAS for plain Java callers, through the web tier for web
 * requests.
 */
public interface AuthenticationService
{
  /**
   * Web-tier login; the URLs are where the user goes afterwards.
   */
  void login(String successUrl, String cancelUrl, Map<String, ?> props);

  /**
   * JAAS login with plain credentials.
   */
  void login(String username, String password);

  /**
   * JAAS login whose callbacks the handler answers.
   */
  void login(CallbackHandler callbackHandler);

  void logout(String targetUrl, Map<String, ?> props);

  void logout();

  Subject getSubject();

  void setLoginConfig(String loginConfig);

  void setLoginConfigProvider(String loginConfigProvider);

  boolean hasSsoSupport();

  /**
   * Logs out against the given servlet request and response.
   */
  void internalLogout(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
                      Map<String, ?> props);
}
