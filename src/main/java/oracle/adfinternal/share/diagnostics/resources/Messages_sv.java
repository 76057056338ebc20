/*
 * Supplies Swedish text for four diagnostics keys; getBundle finds it by the _sv suffix, and
 * ListResourceBundle indexes the rows from getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_sv extends ListResourceBundle

{
  static final Object[][] contents = 
  {
      
    { "VERSION_PRINT_TIME",
      "Tidsåtgång för att skriva ut Jar-filsversion" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Lista över standard-jar-filer har inte ställts in i config/fmwconfig/Versions.xml" },
      
    { "VERSION_XML_FILE_PATH",
      "Sökväg till filen Versions.xml" },
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "Aktuell ADFContext är null." }
      
  };

  /**
   * Renaming a key means changing both its row in contents and the matching constant, because
   * callers look up by the constant's value.
   */
  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  public Object[][] getContents()
  {
    return contents;
  }


}
