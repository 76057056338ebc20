/*
 * Maps the logger message ids to their default English texts for this bundle's base name.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

/**
 * Base (English) messages of the ADF loggers.
 */
public class LoggerMessageBundle extends ListResourceBundle
{
  static final Object[][] contents =
  {
    { "LOGGER_REQUIRED", "A class is required to create a logger." },
    { "LOGGER_NAME_REQUIRED", "A name is required to create a logger." }
  };

  /**
   * Returns the shared array itself rather than a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
