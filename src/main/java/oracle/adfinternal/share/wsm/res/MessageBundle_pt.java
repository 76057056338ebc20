/*
 * Supplies Portuguese texts for four message keys. ResourceBundle.getBundle loads this class for
 * the pt locale and reads its key and text table through getContents. Callers then use the
 * constants below to fetch and format each message.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_pt extends ListResourceBundle {
  /**
   * A public no-argument constructor is needed so the resource bundle loader can create this class
   * by reflection.
   */
  public MessageBundle_pt() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Formatting the first text with MessageFormat puts the first argument in place of {0}. For
   * example, an argument of app.ear gives "em app.ear".
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Falta um ficheiro de perfil de serviço para a Web necessário em {0}. Consulte o nível FINE de oracle.adf.mbean.share.connection para obter informações mais detalhadas." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Falha na repetição de readDocument após a redefinição de isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Falha na repetição de writeDocument após a redefinição de isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "A aplicação está a ser iniciada no modo não migrado da 11g, porque não foi detetado nenhum wsm-assembly.xml. Se esta for uma aplicação da 12c, verifique novamente os resultados da migração e o wsm-assembly.xml na distribuição da aplicação." },
  };

  /**
   * The constant values equal the table keys, so getString(EMPTY_WSM_ASSEMBLY_MISSING) returns the
   * first row's text.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
