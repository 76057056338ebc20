/*
 * Supplies Portuguese text for four diagnostics message keys; ResourceBundle.getBundle selects
 * this class by its _pt suffix and reads the pairs through getContents.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_pt extends ListResourceBundle

{
  /**
   * Each row holds a key and then its text; the key must exactly match its constant below, because
   * lookups compare the string.
   */
  static final Object[][] contents = 
  {
    
    { "VERSION_PRINT_TIME",
      "Tempo despendido para imprimir a Versão dos Jars" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "A lista de Jars por omissão não está definida em config/fmwconfig/Versions.xml"},
      
    { "VERSION_XML_FILE_PATH",
      "Percurso para o ficheiro Versions.xml" },
    
    { "CURRENT_ADF_CONTEXT_NULL",
      "O ADFContext atual é nulo." }
       
     
  };

  /**
   * The constants let callers name a key without retyping the string literal.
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
