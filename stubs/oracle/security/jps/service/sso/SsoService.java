package oracle.security.jps.service.sso;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the security platform's single sign-on service (a sign-in service that can't be
 * had here): sends the browser on to the URL it is handed, as the SSO server does once the user
 * is signed in or out.
 */
public class SsoService
{
  /** Redirects to the props' url.success. */
  public void login(HttpServletRequest request, HttpServletResponse response, Map<String, ?> props)
    throws IOException
  {
    response.sendRedirect((String)props.get("url.success"));
  }

  /** Redirects to the props' url.target. */
  public void logout(HttpServletRequest request, HttpServletResponse response, Map<String, ?> props)
    throws IOException
  {
    response.sendRedirect((String)props.get("url.target"));
  }
}
