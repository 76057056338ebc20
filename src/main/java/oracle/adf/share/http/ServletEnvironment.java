package oracle.adf.share.http;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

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
}
