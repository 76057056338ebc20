/*
 * Maps four message keys to Dutch text. ResourceBundle.getBundle instantiates this class for Dutch
 * locales, reads the pairs that getContents returns and answers getString calls from them. A key
 * not listed here is looked up in the parent bundles of the chain.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_nl extends ListResourceBundle {
  public MessageBundle_nl() {
  }

  /**
   * Returns the shared static array itself rather than a copy. ListResourceBundle loads the pairs
   * into its own lookup table on first use, so later changes to the array are not seen.
   */
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Een vereist policybestand voor webservice ontbreekt in {0}. Raadpleeg het niveau FINE op oracle.adf.mbean.share.connection voor meer gedetailleerde informatie." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Herkansing readDocument mislukt nadat isStale() opnieuw is ingesteld" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Herkansing writeDocument mislukt nadat isStale() opnieuw is ingesteld" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Applicatie start op in 11g niet-gemigreerde modus omdat er geen wsm-assembly.xml is gedetecteerd. Als dit een 12c-applicatie is, moeten de migratieresultaten en wsm-assembly.xml in de applicatie-implementatie nog eens goed worden gecontroleerd." },
  };

  /**
   * Each constant's value is the same string as its key in contents. Callers can then name a
   * message without repeating the literal.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
