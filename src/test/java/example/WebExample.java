package example;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFFilter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts Jetty on a loopback port with ServletADFFilter before a servlet that answers with what
 * the request's ADFContext holds, requests it twice in one session and prints both answers.
 */
public class WebExample
{
  public static class ContextServlet extends HttpServlet
  {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      // Relies on the filter having made a context current for this request's thread.
      ADFContext ctx = ADFContext.getCurrent();
      Map session = ctx.getSessionScope();
      Integer visits = (Integer)session.get("visits");
      // A missing entry starts the count at 1, else it adds one to the stored count; writing it
      // back lets the next request in the session see it.
      session.put("visits", visits = visits == null ? 1 : visits + 1);
      resp.getWriter().print("application=" + ctx.getApplicationName() + " locale=" + ctx.getLocale()
                             + " visits=" + visits);
    }
  }

  public static void main(String[] args) throws Exception
  {
    // Without a default cookie handler, URL.openStream would drop the session cookie and each
    // fetch would start a new session showing visits=1.
    CookieHandler.setDefault(new CookieManager());
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    // SESSIONS gives the context a session handler, so requests can hold an HTTP session.
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.setContextPath("/example");
    context.addFilter(new FilterHolder(new ServletADFFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addServlet(new ServletHolder(new ContextServlet()), "/context");
    server.setHandler(context);
    server.start();
    try
    {
      // getLocalPort reads back the port the connector bound when the server started.
      URL url = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/example/context");
      for (int i = 0; i < 2; i++)
        System.out.println(new String(url.openStream().readAllBytes()));
    }
    finally
    {
      // Stops Jetty even when a fetch fails, so main can return.
      server.stop();
    }
  }
}
