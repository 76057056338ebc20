/*
 * Holds the Swedish texts for four message keys. The standard resource bundle lookup selects this
 * class for Swedish locales and builds its lookup table from getContents. Callers fetch each text
 * by one of the key constants below.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_sv extends ListResourceBundle {
  public MessageBundle_sv() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * The trailing comma after the last row is legal in a Java array initializer and adds no extra
   * row. A row with a null key or text would make the first lookup throw a NullPointerException.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "En obligatorisk webbtjänstpolicyfil saknas i {0}. Kontrollera FINE-nivån och oracle.adf.mbean.share.connection för mer information." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Det gick inte att genomföra nytt försök att läsa dokument efter återställning av isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Det gick inte att genomföra nytt försök att skriva till dokument efter återställning av isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Applikationen startar i omigrerat 11g-läge eftersom filen wsm-assembly.xml inte hittades. Om det här är en 12c-applikation ska du kontrollera migreringsresultatet och att filen wsm-assembly.xml finns i distribueringen av applikationen." },
  };

  /**
   * Each value equals its key in contents, so either the constant or the literal key finds the
   * same text.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
