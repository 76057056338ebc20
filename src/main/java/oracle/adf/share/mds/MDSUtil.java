/*
 * MDSUtil gives static helpers to ADF code that uses MDS. It picks a customization class list,
 * either per application or the default. It turns a DOM node into indented XML text and builds MDS
 * SessionOptions from the current ADFContext. It also keeps two session-scope flags, sandbox
 * state-clean and MDS poll, which are set, cleared and tested through setValueInSession and
 * getValueFromSession. All state lives in the current ADFContext's session scope, not in this
 * class.
 */
package oracle.adf.share.mds;

import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.SessionOptions;
import oracle.mds.core.UserStateHandler;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.versioning.VersionContext;

import org.w3c.dom.Node;

public class MDSUtil 
{

  /**
   * Each flag is stored under its key; the matching value constant is stored when no sandbox name
   * is given.
   */
  private static final String SBOXKEY      = "adfsandbox__key";
  private static final String SBOXVAL      = "adfsandbox___val";
  private static final String MDSPOLLKEY   = "adfmdspoll__key";
  private static final String MDSPOLLVAL   = "adfmdspoll___val";

  public static CustClassList getCustClassList()
  {
    return getCustClassList(true);
  }

  /**
   * The application UID is used only when partitionMode is true and the context property equals
   * "true" ignoring case. Otherwise, or when the UID is null, the default customization class list
   * is returned.
   */
  public static CustClassList getCustClassList(boolean partitionMode)
  {
    CustClassList clist = null;
    String applicationId = null;   
  
    if (partitionMode)
    {
      String cust = ADFContext.getCurrent().getADFContextProperty(
          "partition_customizations_by_application_id");

      if (cust != null && cust.equalsIgnoreCase("true"))
        applicationId = ADFContext.getCurrent().getADFApplicationUID();
    }

    if (applicationId == null)
      clist = ADFShareCustomizationManager.getDefaultCustomizationClassList();
    else
    {
      ADFShareCustomizationManager custMgr =
        new ADFShareCustomizationManager();
  
      clist = custMgr.getCustomizationClassList(applicationId);
    } 
    return clist;
   }


  public static String getDocumentASString(Node node)
  {
    try 
    {
      // A new Transformer is made on every call, with indenting turned on.
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");

      StreamResult strResult = new StreamResult(new StringWriter());
      DOMSource source = new DOMSource(node);
      t.transform(source,strResult);
      return strResult.getWriter().toString();

    } catch (TransformerConfigurationException e) 
    {
      // On a transformer failure the exception is logged at info level, and the method returns an
      // empty string instead of throwing.
      if (_LOG.isInfo())
      {
        _LOG.info(e);
      }

    }
    catch (TransformerException e) 
    {
      if (_LOG.isInfo())
      {
        _LOG.info(e);
      }

    }
    return "";

  }

  /**
   * Isolation level, customization policy, version context and version name are all passed as
   * null.
   */
  public static SessionOptions createSessionOptions()
  {
    
    SessionOptions sessionOptions = null;

    Object servletContext = null;

    //fill all the parameters
    CustomizationPolicy custPolicy = null;
    IsolationLevel isoLevel = null;
    Locale locale = ADFContext.getCurrent().getLocale();

    CustConfig custConfig = getCustConfig();
    VersionContext vcontext = null;
    String versionName = null;

    // The servlet context is taken only when the request is HTTP and the environment is a
    // ServletEnvironment. Only then is the servlet-aware SessionOptions constructor chosen.
    if (ADFContext.getCurrent().isHttpContext() &&
        ADFContext.getCurrent().getEnvironment() instanceof ServletEnvironment)
    {
      servletContext = ADFContext.getCurrent().getEnvironment().getContext();
    }

    if (servletContext != null)
      sessionOptions = new SessionOptions(isoLevel, locale, custConfig, vcontext, 
                                          versionName, custPolicy, servletContext);
    else
      sessionOptions = new SessionOptions(isoLevel, locale, custConfig, vcontext, versionName, custPolicy);

    return sessionOptions;

  }

  protected static CustConfig getCustConfig()
  {
      try
      {
          // The CustConfig has an empty mapping array. If its constructor throws
          // MDSConfigurationException, null is returned and passed on to SessionOptions.
          return new CustConfig(new CustClassListMapping[0]);
      }
      catch (MDSConfigurationException mce)
      {
          return null;
      }
  }

  public static UserStateHandler createStateHandler()
  {
    return null;
  }

  /**
   * A null val removes the key when it is present. After any change, the map is written back with
   * putScope under "sessionScope". If there is no session scope, nothing is stored and a message
   * is logged at info level.
   */
  private static void setValueInSession(String key, String val)
  {
    ADFContext adfCtx = ADFContext.getCurrent();
    Map sessionMap = adfCtx.getSessionScope();

    if (sessionMap != null)
    {
      if (val == null && sessionMap.get(key) != null)
      {
        sessionMap.remove(key);
      }
      else
      {
        sessionMap.put(key, val);
      }
      adfCtx.putScope("sessionScope", sessionMap);
    }
    else
    {
      if (_LOG.isInfo())
      {
        _LOG.info("Session Scope is null. Can't set key:" + key +" and value:" + val);
      }
    }
  }

  /**
   * A null key returns null without reading the session. A missing session scope also yields null,
   * after an info log.
   */
  private static Object getValueFromSession(String key)
  {
    Object val = null;

    if (key == null)
    {
      return val;
    }

    Map sessionMap = ADFContext.getCurrent().getSessionScope();
    if (sessionMap != null)
    {
      val = sessionMap.get(key);
    }
    else
    {
      if (_LOG.isInfo())
      {
        _LOG.info("Session Scope is null. Can't get value for key:" + key);
      }
    }
    return val;
  }

  /**
   * Sets the sandbox state-clean flag in the session scope using the
   * default value.
   */
  public static void setSboxStateCleanFlag()
  {
    setSboxStateCleanFlag(null);
  }


  /**
   * Both flags receive the same sandbox name. With null, each flag gets its own default value
   * instead.
   */
  public static void setMetaDataStateCleanFlag(String refSbox)
  {
      setSboxStateCleanFlag(refSbox);
      setMDSPollStateFlag(refSbox);
  }

  private static void setMDSPollStateFlag(String sandboxName)
  {
      if (sandboxName == null)
      {
          sandboxName = MDSPOLLVAL;
      }
      setValueInSession(MDSPOLLKEY,sandboxName);
  }

  /**
   * Sets the sandbox state-clean flag in the session scope to the
   * passed-in sandbox name, or to the default value if it is null.
   */
  public static void setSboxStateCleanFlag(String sandboxName)
  {
    if (sandboxName == null)
    {
      sandboxName = SBOXVAL;
    }
    setValueInSession(SBOXKEY,sandboxName);


  }

  /**
   * After this call, isSboxStateCleanFlagSet and isMDSPollFlagSet both return false, unless the
   * session scope was unavailable.
   */
  public static void clearSboxStateCleanFlag()
  {

    setValueInSession(SBOXKEY,null);
    setValueInSession(MDSPOLLKEY,null);
  }

  public static String getSboxStateCleanFlagValue()
  {
    return (String) getValueFromSession(SBOXKEY);
  }

  private static String getMDSPollStateFlagValue()
  {
    return (String) getValueFromSession(MDSPOLLKEY);
  }


  /**
   * Any non-null value counts as set, whether it is a sandbox name or the default.
   */
  public static boolean isSboxStateCleanFlagSet()
  {
    return getSboxStateCleanFlagValue() != null;
  }

  public static boolean isMDSPollFlagSet()
  {
      return getMDSPollStateFlagValue() != null;
  }

    /**
     * Used for the info-level messages from XML serialization and the session helpers.
     */
    private static ADFLogger _LOG = ADFLogger.createADFLogger(MDSUtil.class);

}
