/*
 * Runs one real HTTP request through an embedded Jetty server to check the ADF context that
 * ServletADFFilter sets up around each request. An outer lambda filter installs a plain context
 * before ServletADFFilter runs. After the chain returns, it records whether that plain context is
 * current again. The servlet prints one word per check on the request's context, its scopes and a
 * second, request-less context, and the test compares the whole line. A handler on the diagnostics
 * logger captures the begin and end messages, and the static list collects the names of request
 * scopes reported as ended.
 */
package oracle.adf.share.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

class ServletADFFilterTest
{
  /**
   * Filled by the request scope's listener. Nothing clears it, so the test's expectation of
   * exactly one entry relies on a single request having run in this JVM.
   */
  static final List<String> ended = new ArrayList<String>();

  public static class ContextServlet extends HttpServlet
  {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      // The context ServletADFFilter made current for this request, whose environment is cast to
      // ServletEnvironment to compare it with the servlet's own objects.
      ADFContext ctx = ADFContext.getCurrent();
      ServletEnvironment env = (ServletEnvironment)ctx.getEnvironment();
      req.setAttribute("r", "req");
      ctx.getApplicationScope().put("app", "yes");
      ((ADFScope)ctx.getRequestScope()).addScopeListener(ended::add);
      // The attribute set on the request is read back through the request scope, and the
      // application-scope put through the servlet context, so each printed word checks one
      // mapping.
      resp.getWriter().print(ctx.isHttpContext() + " " + ctx.isJEE() + " "
        + (env.getContext() == getServletContext()) + " " + (env.getRequest() == req) + " "
        + ctx.getRequestScope().get("r") + " " + getServletContext().getAttribute("app"));
      ctx.getSessionScope().put("n", "1");
      // The session-scope value is read back through HttpSession. The last word is expected false:
      // no key naming ServletADFContext plus ".previous" shows in the request scope.
      resp.getWriter().print(" " + req.getSession().getAttribute("n") + " "
        + ctx.getRequestScope().keySet().toString().contains(ServletADFContext.class.getName() + ".previous"));
      // A second context with the servlet context but no request still accepts request-scope puts.
      // The request's own context is restored afterwards so the filter ends with it.
      ADFContext.initADFContext(getServletContext(), null, null, null);
      ADFContext.getCurrent().getRequestScope().put("k", "without a request");
      resp.getWriter().print(" " + ADFContext.getCurrent().getRequestScope().get("k"));
      ADFContext.resetADFContext(ctx);
    }
  }

  @Test
  void eachRequestHasAWebContextThatEndsWithIt() throws Exception
  {
    List<String> logged = new ArrayList<String>();
    Logger diagnostics = Logger.getLogger("oracle.adf.share.diagnostics");
    Handler handler = new Handler()
    {
      public void publish(LogRecord r) { logged.add(r.getMessage()); }
      public void flush() {}
      public void close() {}
    };
    // CONFIG lets messages at that level and above reach the capturing handler.
    diagnostics.setLevel(Level.CONFIG);
    diagnostics.addHandler(handler);
    Server server = new Server();
    // No port is set, so the port Jetty bound is read back after start.
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    List<Object> after = new ArrayList<Object>();
    // Registered first, so it wraps ServletADFFilter; after the chain it records whether its plain
    // context is current again.
    context.addFilter(new FilterHolder((Filter)(req, resp, chain) -> {
      ADFContext.initADFContext(null, null, null, null);
      ADFContext plain = ADFContext.getCurrent();
      chain.doFilter(req, resp);
      after.add(ADFContext.findCurrent() == plain);
      ADFContext.resetADFContext(null);
    }), "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addFilter(new FilterHolder(new ServletADFFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addServlet(new ServletHolder(new ContextServlet()), "/ctx");
    server.setHandler(context);
    server.start();
    try
    {
      URL url = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/ctx");
      HttpURLConnection con = (HttpURLConnection)url.openConnection();
      assertEquals("true true true true req yes 1 false without a request", new String(con.getInputStream().readAllBytes()));
      assertEquals(List.of("requestScope"), ended);
      assertEquals(List.of(true), after, "the context before it put back");
      assertTrue(logged.get(0).startsWith("begin ADF web request") && logged.get(0).contains(url.toString()));
      assertEquals("end ADF web request", logged.get(1));
    }
    finally
    {
      server.stop();
      diagnostics.removeHandler(handler);
      // A null level makes the logger inherit its parent's level again.
      diagnostics.setLevel(null);
    }
  }
}
