package oracle.adf.share.http;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerUtil;

/**
 * This is a Filter that initializes the ADF web environment. For every request it sets up
 * the ServletADFContext for the current thread and resets it once the request has been
 * processed by the rest of the filter chain.
 * <p>
 * When the ADF diagnostics logger is enabled at config level, the beginning and the end of
 * each request are logged together with the request URL.
 */
public class ServletADFFilter 
  implements Filter
{
  private FilterConfig _filterConfig;
  // Logger for this class.
  private static final ADFLogger LOG = ADFLogger.createADFLogger(ServletADFFilter.class);  
  private static ADFLogger ADFDIAGNOSTICSLOGGER  = ADFLoggerUtil.getADFDiagnosticsLogger();
  
  private static final String ADF_WEB_REQUEST = "ADF web request";
  private static final String REQUEST_URL = "URL";
  private static final String ADF_COMPONENT_NAME = "Component";
  private static final String COMPONENT_NAME = "oracle.adf.common";
    
  public void doFilter(final ServletRequest request, 
                       final ServletResponse response, 
                       final FilterChain chain) throws IOException, 
                                                       ServletException
  {
 
    try
    {
      // The cast runs inside the try, so a non-HTTP request still reaches the finally block, where
      // the context is reset and the end is logged.
      logRequestBegin((HttpServletRequest)request);
      // The servlet context comes from the config stored by init, so init must have run before any
      // request reaches this filter.
      ServletADFContext.initThreadContext(_filterConfig.getServletContext(),request,response);
      chain.doFilter(request,response);
    }
    finally
    {
      // Resetting in finally runs even when the chain throws, so a pooled worker thread never
      // carries this request's context into the next request it serves.
      ServletADFContext.resetThreadContext(request);
      logRequestEnd();
    }
  }

  public void init(final FilterConfig filterConfig)
  {
    _filterConfig = filterConfig;
  }

  public void destroy()
  {
  }
  
  private void logRequestBegin(HttpServletRequest request)
  {
    // The URL map is built only at config level, so requests logged below that level pay nothing
    // for it.
    if(ADFDIAGNOSTICSLOGGER.isConfig())
    {
      HashMap<String, String> ctxData = new HashMap<String, String>(1);
      ctxData.put(REQUEST_URL, request.getRequestURL().toString());
      ctxData.put(ADF_COMPONENT_NAME, ServletADFFilter.COMPONENT_NAME);
      ADFDIAGNOSTICSLOGGER.begin(ADF_WEB_REQUEST, ctxData);
    }
  }
  
  
  private void logRequestEnd()
  {
    if(ADFDIAGNOSTICSLOGGER.isConfig())
      ADFDIAGNOSTICSLOGGER.end(ADF_WEB_REQUEST);    
  }
}
