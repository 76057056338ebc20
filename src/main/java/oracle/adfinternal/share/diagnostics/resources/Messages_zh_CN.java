/*
 * Supplies Simplified Chinese text for four diagnostics keys, which getBundle selects for the
 * zh_CN locale via getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_zh_CN extends ListResourceBundle

{
  /**
   * The keys stay in English and must equal the constants below; only the second element of each
   * row is localized.
   */
  static final Object[][] contents = 
  {

    { "VERSION_PRINT_TIME",
      "打印 Jars 版本所需的时间" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "在 config/fmwconfig/Versions.xml 中未设置默认 Jar 列表" },
      
    { "VERSION_XML_FILE_PATH",
      "Versions.xml 文件的路径" },
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "当前的 ADFContext 为空值。" }
      
  };

  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  /**
   * Feeds the lookup map that is built once per bundle.
   */
  public Object[][] getContents()
  {
    return contents;
  }


}
