/*
 * Provides the Polish texts for four message keys. The standard ListResourceBundle path serves
 * them: getBundle finds the class from the locale in its name, and getContents supplies the table
 * that getString reads from. The constants at the end name the keys.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_pl extends ListResourceBundle {
  public MessageBundle_pl() {
  }

  /**
   * Hands back the static table. The bundle reads it lazily, once, when the first key is looked
   * up.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Under MessageFormat the double quotes around {0} are plain text, so the value appears inside
   * them. For example, an argument of x gives "x" in the message.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "W \"{0}\" nie ma wymaganego pliku założeń systemowych usługi internetowej. Aby uzyskać bardziej szczegółowe informacje, proszę wybrać poziomrejestracji FINE dla oracle.adf.mbean.share.connection." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Niepowodzenie ponowienia metody readDocument po zresetowaniu z użyciem isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Niepowodzenie ponowienia metody writeDocument po zresetowaniu z użyciem isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Aplikacje zostaje uruchomiona w trybie 11g bez migracji, ponieważ nie znaleziono pliku wsm-assembly.xml. Jeśli jest to aplikacja 12c, proszę dokładnie sprawdzić wyniki migracji oraz obecność pliku wsm-assembly.xml przy wprowadzaniu aplikacji do środowiska wykonawczego." },
  };

  /**
   * These values must match the first column of contents exactly, because lookups compare keys by
   * string equality.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
