/*
 * Holds the Norwegian versions of four messages as key and text pairs. The standard ResourceBundle
 * lookup selects this class by the suffix of its name. Callers then fetch a text by key, using the
 * constants below.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_no extends ListResourceBundle {
  public MessageBundle_no() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key followed by its text. A null in either position makes the first lookup fail
   * with a NullPointerException. If a key appears twice, only the later text is kept.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "En nødvendig retningslinjefil for Web-tjenesten mangler fra {0}. Kontroller FINE-nivået for oracle.adf.mbean.share.connection hvis du vil ha mer detaljerte opplysninger." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Nytt forsøk for readDocument mislyktes etter tilbakestilling av isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Nytt forsøk for writeDocument mislyktes etter tilbakestilling av isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Applikasjonen starter opp i umigrert 11g-modus fordi wsm-assembly.xml ikke ble oppdaget. Hvis dette er en 12c-applikasjon, må du dobbeltsjekke migreringsresultatene og wsm-assembly.xml i applikasjonsimplementeringen." },
  };

  /**
   * Renaming one of these constants without changing the matching row in contents makes getString
   * throw MissingResourceException for that key.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
