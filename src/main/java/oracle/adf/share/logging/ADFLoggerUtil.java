package oracle.adf.share.logging;

/**
 * The shared diagnostic loggers of ADF.
 */
public class ADFLoggerUtil
{
  private static final ADFLogger DIAGNOSTICS_LOGGER =
    ADFLogger.createADFLogger("oracle.adf.share.diagnostics");

  public static ADFLogger getADFDiagnosticsLogger()
  {
    return DIAGNOSTICS_LOGGER;
  }
}
