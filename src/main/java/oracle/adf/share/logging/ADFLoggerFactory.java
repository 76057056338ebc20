package oracle.adf.share.logging;

import java.util.logging.Logger;

/**
 * Hands out the java.util.logging loggers that ADF loggers wrap.
 */
public class ADFLoggerFactory
{
  /**
   * Returns the logger of that name, with the given resource bundle when one is named.
   */
  public static Logger getADFLogger(String name, String resourceBundleName)
  {
    // Logger.getLogger returns one logger per name, so all ADF loggers with a name share its level
    // and handlers.
    return resourceBundleName == null ? Logger.getLogger(name)
                                      : Logger.getLogger(name, resourceBundleName);
  }
}
