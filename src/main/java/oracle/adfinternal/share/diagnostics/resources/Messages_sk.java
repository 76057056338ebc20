/*
 * Supplies Slovak text for four diagnostics keys, which getBundle loads for sk locales through the
 * pairs from getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_sk extends ListResourceBundle

{
  /**
   * The order of the rows does not affect lookup; only the key in each row's first slot matters,
   * and the second slot becomes the returned text.
   */
  static final Object[][] contents =
  {
      
    { "VERSION_PRINT_TIME",
      "Čas potrebný na tlač verzie súborov jar" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Predvolený zoznam súborov jar nie je nastavený v súbore config/fmwconfig/Versions.xml" },
      
    { "VERSION_XML_FILE_PATH",
      "Cesta k súboru Versions.xml" },
      
    { 
      "CURRENT_ADF_CONTEXT_NULL",
      "Aktuálny kontext ADFContext je null." }
      
      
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
