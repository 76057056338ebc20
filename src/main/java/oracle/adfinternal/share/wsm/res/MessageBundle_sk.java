package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Slovak messages for the WSM resource keys; ResourceBundle picks this class by the _sk suffix and
 * falls back to the base bundle for keys not listed here.
 */
public class MessageBundle_sk extends ListResourceBundle
{
  
  public MessageBundle_sk()
  {
  }

  /**
   * Returns the shared static array; ListResourceBundle loads it once into a cached lookup table.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows pair a key with its text; {0} is the MessageFormat argument. Keys must be unique, because
   * with duplicates only the last text is kept.
   */
  static final Object[][] contents = 
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Chýba požadovaný súbor stratégie webovej služby v {0}. Ak chcete získať podrobnejšie informácie, začiarknite úroveň FINE pre oracle.adf.mbean.share.connection." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Opakovanie operácie readDocument zlyhalo po znovunastavení isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Opakovanie operácie writeDocument zlyhalo po znovunastavení isStale()"},
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Aplikácia sa spúšťa v nemigrovanom režime 11g, pretože sa nezistil žiadny súbor wsm-assembly.xml. Ak ide o aplikáciu 12c, znova skontrolujte výsledky migrácie a súbor wsm-assembly.xml v nasadení aplikácie."}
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
