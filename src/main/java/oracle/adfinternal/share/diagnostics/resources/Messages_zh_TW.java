/*
 * Supplies Traditional Chinese text for four diagnostics keys, which getBundle matches to the
 * zh_TW locale and reads through getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_zh_TW extends ListResourceBundle

{
  static final Object[][] contents = 
  {
    
    { "VERSION_PRINT_TIME",
      "列印「Jar 版本」時所花費的時間" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "config/fmwconfig/Versions.xml 中未設定預設 Jar 清單" },
      
    { "VERSION_XML_FILE_PATH",
      "Versions.xml 檔案的路徑" },
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "目前的 ADFContext 為空值." }
      
  };

  /**
   * The public constants give callers compile-checked key names, so their values must stay
   * identical to the first element of each contents row.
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
