package oracle.adf.share;

import java.io.IOException;

/**
 * The environment an ADF context runs in: the external context object it was created for, and
 * the current request and response where there are any.
 */
public class Environment
{
  private final Object _context;

  public Environment(Object context)
  {
    _context = context;
  }

  /**
   * The external context, for example the ServletContext of a web application.
   */
  public Object getContext()
  {
    return _context;
  }

  /**
   * The external context object, as the context types that are not HTTP ones hand it on.
   */
  public Object getContextObject()
  {
    // The same object as getContext.
    return _context;
  }

  public Object getRequest()
  {
    // A plain environment has no request or response, so this and getResponse give null.
    return null;
  }

  public Object getResponse()
  {
    return null;
  }

  /**
   * The context path of the current request, or null outside a request.
   */
  public String getRequestContextPath()
  {
    return null;
  }

  /**
   * The URL as the response must give it, for example with the session id added.
   */
  public String encodeResourceURL(String url)
  {
    // Unchanged outside a request.
    return url;
  }

  /**
   * Sends the client to the URL.
   *
   * @throws IOException always outside a request: there is no client to redirect
   */
  public void redirect(String url) throws IOException
  {
    throw new IOException("No response to redirect to " + url);
  }
}
