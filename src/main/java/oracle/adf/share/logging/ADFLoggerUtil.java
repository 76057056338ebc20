/*
 * Holds two loggers that are created once when the class loads and returned as the same instances
 * on every call.
 */
package oracle.adf.share.logging;

/**
 * The shared diagnostic loggers of ADF.
 */
public class ADFLoggerUtil
{
  /**
   * The security logger's name extends this one, so in java.util.logging it is this logger's
   * child.
   */
  private static final ADFLogger DIAGNOSTICS_LOGGER =
    ADFLogger.createADFLogger("oracle.adf.share.diagnostics");

  private static final ADFLogger DIAGNOSTICS_SECURITY_LOGGER =
    ADFLogger.createADFLogger("oracle.adf.share.diagnostics.security");

  public static ADFLogger getADFDiagnosticsSecurityLogger()
  {
    return DIAGNOSTICS_SECURITY_LOGGER;
  }

  public static ADFLogger getADFDiagnosticsLogger()
  {
    return DIAGNOSTICS_LOGGER;
  }
}
