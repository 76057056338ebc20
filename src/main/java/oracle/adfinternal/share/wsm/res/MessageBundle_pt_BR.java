package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Brazilian Portuguese messages; ResourceBundle picks this class for pt_BR before the plain pt
 * bundle and falls back to pt, then the base bundle, for keys not listed here.
 */
public class MessageBundle_pt_BR extends ListResourceBundle
{
  
  public MessageBundle_pt_BR()
  {
  }

  /**
   * Returns the shared static array; ListResourceBundle loads it once into a cached table.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows pair a key with its text; {0} is the MessageFormat argument. The last row has no trailing
   * comma, unlike the others, which Java accepts either way.
   */
  static final Object[][] contents = 
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Um arquivo de política de web service obrigatório não está presente no {0}. Verifique se o nível FINE contém oracle.adf.mbean.share.connection para obter informações mais detalhadas." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "A repetição de readDocument falhou após a redefinição de isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "A repetição de writeDocument falhou após a redefinição de isStale()"},
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "A aplicação está sendo inicializada no modo não migrado 11g porque nenhum  wsm-assembly.xml foi detectado. Se essa for uma aplicação 12c, confira os resultados da migração e o wsm-assembly.xml na implantação da aplicação."}
  };
  
  /**
   * A required webservice policy file is missing from {0}. Check FINE level of oracle.adf.mbean.share.connection for more detailed information.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  /**
   * readDocument retry has failed after isStale() was reset
   */
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  /**
   * writeDocument retry has failed after isStale() was reset
   */
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  /**
   * Application is being started in non-migrated 11g mode because no wsm-assembly.xml was detected. If this is a 12c application, check again migration results and wsm-assembly.xml in application deployment.
   */
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
  
}
