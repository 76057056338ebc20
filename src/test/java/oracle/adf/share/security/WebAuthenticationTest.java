/*
 * Starts an embedded Jetty server on the loopback address with the ADF servlet filter in front of
 * a servlet that calls login or logout on the authentication service, then reads the redirect each
 * request produces. The servlet shares two static fields with the test. One keeps the service
 * between requests. The other is a class loader which, once set, puts a jazn-data.xml with an sso
 * element on the request thread. The first three requests run without that loader and expect
 * redirects through /app/authenticate; after it is set, the expected redirects go straight to the
 * targets.
 */
package oracle.adf.share.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFFilter;
import oracle.adf.share.security.policystore.PolicyServiceUtil;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.providers.jps.JpsAuthenticationService;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebAuthenticationTest
{
  /** A class path with a jazn-data.xml that configures the SSO service, once set. */
  static volatile ClassLoader ssoLoader;
  /** The service of the previous request. */
  static AuthenticationService kept;

  public static class AuthServlet extends HttpServlet
  {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      // Set on the request thread before the service is looked up, so any resource read through
      // the context class loader during this request sees the replaced jazn-data.xml.
      if (ssoLoader != null)
        Thread.currentThread().setContextClassLoader(ssoLoader);
      // A bare ?kept gives an empty string, not null, so it selects the service kept from the
      // previous request; this checks that a service made in one request still works in another.
      AuthenticationService service = req.getParameter("kept") != null ? kept : AuthenticationServiceUtil.getAuthenticationService();
      kept = service;
      resp.setHeader("X-Service", service.getClass().getSimpleName());
      SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
      // Written before login or logout runs, so it shows the caller as the request arrived;
      // location() expects the anonymous user with only the anonymous role.
      resp.setHeader("X-Anonymous", sc.getUserName() + " " + sc.isAuthenticated() + " " + sc.isUserInRole("buyer")
        + " " + PolicyServiceUtil.getAppPolicyService().getAllGrantedRoleNames());
      // No logout parameter logs in with the success URL; a bare ?logout gives an empty string and
      // calls the no-argument logout; any other value is the logout target.
      String target = req.getParameter("logout");
      if (target == null)
        service.login("/home?tab=2&x=1", null, null);
      else if (target.isEmpty())
        service.logout();
      else
        service.logout(target, null);
    }
  }

  /**
   * Makes one request, checks that it is a 302 from the JPS service with an anonymous caller, and
   * returns the path and query of Location with any jsessionid path parameter removed, e.g.
   * /app/authenticate;jsessionid=abc?logout=true gives /app/authenticate?logout=true.
   */
  private static String location(int port, String query) throws IOException
  {
    HttpURLConnection con = (HttpURLConnection)new URL("http://127.0.0.1:" + port + "/app/auth" + query).openConnection();
    // Redirects are not followed, so the 302 status and its Location header can be read.
    con.setInstanceFollowRedirects(false);
    con.setRequestProperty("Connection", "close");
    assertEquals(302, con.getResponseCode());
    assertEquals(JpsAuthenticationService.class.getSimpleName(), con.getHeaderField("X-Service"));
    assertEquals("anonymous false false [anonymous-role]", con.getHeaderField("X-Anonymous"), "only the anonymous role");
    return new URL(con.getHeaderField("Location")).getFile().replaceAll(";jsessionid=[^?]*", "");
  }

  @Test
  void loginAndLogoutRedirectThroughTheAuthenticationServletOrSso(@TempDir File dir) throws Exception
  {
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    // Sessions are on, so a session id may be encoded into redirect URLs; location() strips it
    // before comparing.
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.setContextPath("/app");
    // The servlet calls ADFContext.getCurrent(), so the ADF filter is mapped over every path.
    context.addFilter(new FilterHolder(new ServletADFFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addServlet(new ServletHolder(new AuthServlet()), "/auth");
    server.setHandler(context);
    server.start();
    try
    {
      // No port was set, so the connector binds a free port, and it can only be read after start.
      int port = connector.getLocalPort();
      // The success URL passed to login comes back URL-encoded: /home?tab=2&x=1 becomes
      // %2Fhome%3Ftab%3D2%26x%3D1.
      assertEquals("/app/authenticate?successUrl=%2Fhome%3Ftab%3D2%26x%3D1", location(port, ""));
      assertEquals("/app/authenticate?successUrl=%2Fhome%3Ftab%3D2%26x%3D1", location(port, "?kept"), "made in an earlier request");
      assertEquals("/app/authenticate?logout=true&returnUrl=%2Fdone", location(port, "?logout=/done"));

      File sso = new File(dir, "jazn-data.xml");
      Files.writeString(sso.toPath(), "<jazn-data><sso/></jazn-data>");
      URL ssoData = sso.toURI().toURL();
      ssoLoader = new ClassLoader(getClass().getClassLoader())
      {
        @Override
        public URL getResource(String name)
        {
          // Only this resource name is replaced; every other lookup goes to the parent loader.
          return "META-INF/jazn-data.xml".equals(name) ? ssoData : super.getResource(name);
        }
      };
      assertEquals("/home?tab=2&x=1", location(port, ""), "through the SSO service");
      // Logout targets are placed under the context path: /done gives /app/done, /apple gives
      // /app/apple although it starts with the same letters as /app, and the decoded /app?x=1 is
      // kept as it is.
      assertEquals("/app/done", location(port, "?logout=/done"));
      assertEquals("/app/apple", location(port, "?logout=/apple"), "outside the application");
      assertEquals("/app?x=1", location(port, "?logout=/app%3Fx%3D1"), "the application with a query");
      assertEquals("/app/", location(port, "?logout"), "without a target, to the application's root");
    }
    finally
    {
      // Cleared before the server stops so later requests and tests run without the replaced
      // jazn-data.xml.
      ssoLoader = null;
      server.stop();
    }
  }
}
