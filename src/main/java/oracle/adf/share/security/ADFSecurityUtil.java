package oracle.adf.share.security;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.resource.ADFSecurityMessages;

/**
 * Shared helpers of ADF security.
 */
public class ADFSecurityUtil
{
  /**
   * There is one logger, named by the package, for all of ADF security.
   */
  private static final ADFLogger LOGGER = ADFLogger.createADFLogger("oracle.adf.share.security");

  /**
   * Every security class logs through this one logger, so a single level setting governs them all.
   */
  public static ADFLogger getADFLogger()
  {
    return LOGGER;
  }

  public static String getMessage(String key)
  {
    return ADFSecurityMessages.get(key);
  }

  /**
   * Whether the application runs under the other security platform; never here.
   */
  public static boolean isXSMode()
  {
    return false;
  }

  public static String getApplicationName()
  {
    return ADFContext.getCurrent().getApplicationName();
  }

  /**
   * The namespace of ADF permission names: the ADF context property
   * oracle.adf.security.namespace, else the application name.
   */
  public static String getSecurityNamespace()
  {
    // Only a null property falls back; any value that is set wins.
    String ns = ADFContext.getCurrent().getADFContextProperty("oracle.adf.security.namespace");
    return ns != null ? ns : getApplicationName();
  }
}
