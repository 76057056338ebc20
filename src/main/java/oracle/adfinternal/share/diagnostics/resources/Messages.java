/*
 * Maps each diagnostics message key to its English text; ListResourceBundle serves the key/text
 * pairs from getContents, and the string constants let callers name a key without retyping it.
 * ResourceBundle falls back to this base class for locales with no bundle of their own.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

/**
 * Base (English) bundle of the diagnostics messages.
 */
public class Messages extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text; a constant below finds text only if a row has the same
   * key, else lookup throws MissingResourceException.
   */
  static final Object[][] contents =
  {
    { "VERSION_PRINT_TIME",
      "Time taken to print Jars Version" },

    { "JARS_LIST_NOT_CONFIGURED",
      "Default Jars list is not set in config/fmwconfig/Versions.xml" },

    { "VERSION_XML_FILE_PATH",
      "Path to Versions.xml file" },

    { "CURRENT_ADF_CONTEXT_NULL",
      "Current ADFContext is null." }
  };

  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  public Object[][] getContents()
  {
    return contents;
  }
}
