/*
 * Supplies Brazilian Portuguese text for the same four diagnostics keys; for a pt_BR locale,
 * getBundle prefers this class over Messages_pt.
 */
package oracle.adfinternal.share.diagnostics.resources;

import java.util.ListResourceBundle;

public class Messages_pt_BR extends ListResourceBundle

{
  /**
   * Each row holds a key and then its text; ListResourceBundle loads the rows into a map on the
   * first lookup, and a null key or value throws NullPointerException there.
   */
  static final Object[][] contents = 
  {
    
    { "VERSION_PRINT_TIME",
      "Tempo levado para imprimir a Versão do Jars" },
      
    { "JARS_LIST_NOT_CONFIGURED",
      "Lista de Jars default em config/fmwconfig/Versions.xml"},
      
    { "VERSION_XML_FILE_PATH",
      "Caminho para o arquivo Versions.xml" },
    
    { "CURRENT_ADF_CONTEXT_NULL",
      "O ADFContext atual é nulo." }
     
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
