/*
 * Supplies Turkish text for four diagnostics keys; ResourceBundle.getBundle matches the _tr suffix
 * and pulls the rows through getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_tr extends ListResourceBundle

{
  /**
   * The second element of each row is returned as it stands; no MessageFormat placeholders appear,
   * so the text needs no arguments.
   */
  static final Object[][] contents = 
  {
      
    { "VERSION_PRINT_TIME",
      "Jars dosyaları Sürümünü yazdırırken geçen süre" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Jar listesi önbelleği config/fmwconfig/Versions.xml öğesinde ayarlanmamış" },
      
    { "VERSION_XML_FILE_PATH",
      "Versions.xml dosyasının dizin yolu" },
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "Geçerli ADFContext boş (null)." }
      
  };

  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  /**
   * The same array is handed back on every call.
   */
  public Object[][] getContents()
  {
    return contents;
  }


}
