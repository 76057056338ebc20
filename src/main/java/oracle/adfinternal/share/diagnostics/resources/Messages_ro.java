/*
 * Supplies Romanian text for four diagnostics keys, which getBundle finds through the _ro suffix
 * and reads via getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_ro extends ListResourceBundle

{
  static final Object[][] contents = 
  {
    
    { "VERSION_PRINT_TIME",
      "C\u00e2t a durat tip\u0103rirea versiunii de JAR" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Lista de fi\u015fiere JAR prestabilite nu se afl\u0103 \u00een config/fmwconfig/Versions.xml" },
      
    { "VERSION_XML_FILE_PATH",
      "Cale c\u0103tre fi\u015fierul Versions.xml" },
      
      
    { "CURRENT_ADF_CONTEXT_NULL",
      "ADFContext curent este NULL." }
      
  };

  public static final String VERSION_PRINT_TIME = "VERSION_PRINT_TIME";
  public static final String JARS_LIST_NOT_CONFIGURED = "JARS_LIST_NOT_CONFIGURED";
  public static final String VERSION_XML_FILE_PATH = "VERSION_XML_FILE_PATH";
  public static final String CURRENT_ADF_CONTEXT_NULL = "CURRENT_ADF_CONTEXT_NULL";

  /**
   * Returns the shared array itself.
   */
  public Object[][] getContents()
  {
    return contents;
  }


}
