package oracle.security.jps.internal.api.servlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the security platform's ServletAuthentication (a sign-in service that can't be
 * had here): the container-side logout of the request's user.
 */
public class ServletAuthentication
{
  /**
   * Logs the request's user out of the container and, when asked, ends the session.
   */
  public static void logout(HttpServletRequest request, HttpServletResponse response,
                            boolean invalidateSession)
  {
    try
    {
      request.logout();
    }
    catch (ServletException e)
    {
      throw new IllegalStateException(e);
    }
    HttpSession session = request.getSession(false);
    if (invalidateSession && session != null)
      session.invalidate();
  }
}
