/*
 * Supplies Russian text for four diagnostics keys; getBundle finds this class by its _ru suffix,
 * and ListResourceBundle reads the rows via getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_ru extends ListResourceBundle

{
  static final Object[][] contents = 
  {
    
    { "VERSION_PRINT_TIME",
      "Время, затраченное на печать версии файлов Jar" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Список файлов Jar по умолчанию не задан в файле config/fmwconfig/Versions.xml" },
      
    { "VERSION_XML_FILE_PATH",
      "Путь к файлу Versions.xml" },
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "Текущий ADFContext имеет значение null." }
      
  };

  /**
   * Each constant's value equals its key in contents, so getString(VERSION_PRINT_TIME) returns the
   * text of the first row.
   */
  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  /**
   * ListResourceBundle calls this when it builds its lookup map.
   */
  public Object[][] getContents()
  {
    return contents;
  }


}
