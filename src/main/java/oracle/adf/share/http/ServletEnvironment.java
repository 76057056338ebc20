/*
 * Holds the servlet context, request and response of one web call and answers the environment's
 * questions from them. The HTTP-only operations cast the stored request or response to their HTTP
 * types, so they need a web request over HTTP.
 */
package oracle.adf.share.http;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.Environment;

/**
 * The environment of a web request: the ServletContext and the request pair.
 */
public class ServletEnvironment extends Environment
{
  private final ServletRequest _request;
  private final ServletResponse _response;

  public ServletEnvironment(ServletContext context, ServletRequest request,
                            ServletResponse response)
  {
    // The ServletContext is kept by the base environment and read back through getContext.
    super(context);
    _request = request;
    _response = response;
  }

  @Override
  public Object getRequest()
  {
    return _request;
  }

  @Override
  public Object getResponse()
  {
    return _response;
  }

  @Override
  public String getRequestContextPath()
  {
    // Needs an HttpServletRequest; a plain ServletRequest ends in a ClassCastException.
    return ((HttpServletRequest)_request).getContextPath();
  }

  @Override
  public String encodeResourceURL(String url)
  {
    // encodeURL adds the session id to the URL when the container tracks sessions through URLs;
    // otherwise the URL comes back unchanged.
    return ((HttpServletResponse)_response).encodeURL(url);
  }

  /**
   * sendRedirect throws IllegalStateException if the response is already committed, so this must
   * run before any output is flushed.
   */
  @Override
  public void redirect(String url) throws IOException
  {
    ((HttpServletResponse)_response).sendRedirect(url);
  }
}
