/*
 * Supplies Thai text for four diagnostics keys, which getBundle chooses for th locales and reads
 * as key and text pairs via getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_th extends ListResourceBundle

{
  /**
   * A key missing from these rows is looked up in a parent bundle if getBundle assigned one;
   * otherwise getString throws MissingResourceException.
   */
  static final Object[][] contents = 
  {
     { "VERSION_PRINT_TIME",
      "เวลาที่ใช้ในการพิมพ์เวอร์ชัน Jar" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "ไม่ได้ตั้งค่าลิสต์ Jar ดีฟอลต์ใน config/fmwconfig/Versions.xml" },
      
    { "VERSION_XML_FILE_PATH",
      "พาธไปยังไฟล์ Versions.xml" },
      
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "ADFContext ปัจจุบันเป็นนัล" }     
      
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
