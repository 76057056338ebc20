/*
 * Holds the English texts of the WSM messages as key/text pairs that ListResourceBundle serves
 * through getContents, with one string constant per key. Bundles of the same base name for a
 * locale override these texts, and ResourceBundle falls back here for any key or locale they lack.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Base (English) bundle of the WSM messages; the locale files translate it.
 */
public class MessageBundle extends ListResourceBundle
{
  public MessageBundle()
  {
  }

  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * EMPTY_WSM_ASSEMBLY_MISSING holds a {0} placeholder, so callers fill it through MessageFormat
   * with a location; the other three texts take no arguments.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "A required webservice policy file is missing from {0}. Check FINE level of oracle.adf.mbean.share.connection for more detailed information." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "readDocument retry has failed after isStale() was reset" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "writeDocument retry has failed after isStale() was reset" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Application is being started in non-migrated 11g mode because no wsm-assembly.xml was detected. If this is a 12c application, check again migration results and wsm-assembly.xml in application deployment." }
  };

  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
