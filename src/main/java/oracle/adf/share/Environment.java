package oracle.adf.share;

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
    return _context;
  }

  public Object getRequest()
  {
    return null;
  }

  public Object getResponse()
  {
    return null;
  }
}
