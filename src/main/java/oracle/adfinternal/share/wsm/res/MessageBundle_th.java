/*
 * Supplies the Thai text for four message keys as key and text pairs that ListResourceBundle turns
 * into a lookup table. ResourceBundle.getBundle picks this class for a Thai locale when given this
 * package's MessageBundle base name. The key constants at the end let callers look the texts up
 * without literal strings.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_th extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle creates the bundle by reflection, which needs this public no-argument
   * constructor; nothing else is set up here.
   */
  public MessageBundle_th() {  }

  /**
   * Hands back the one static array rather than building a new one per call; ListResourceBundle
   * reads it on the first lookup to fill its key table.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key followed by its text. The first text keeps a {0} slot that is filled only if
   * the caller formats the message with an argument, for example through MessageFormat.
   * ListResourceBundle throws NullPointerException on a null key or value, and a repeated key
   * would keep only its last row.
   */
  static final Object[][] contents = {
    {"EMPTY_WSM_ASSEMBLY_MISSING", 
"\u0E44\u0E1F\u0E25\u0E4C\u0E02\u0E49\u0E2D\u0E01\u0E33\u0E2B\u0E19\u0E14\u0E02\u0E2D\u0E07\u0E40\u0E27\u0E47\u0E1A\u0E40\u0E0B\u0E2D\u0E23\u0E4C\u0E27\u0E34\u0E2A\u0E17\u0E35\u0E48\u0E15\u0E49\u0E2D\u0E07\u0E23\u0E30\u0E1A\u0E38\u0E02\u0E32\u0E14\u0E2B\u0E32\u0E22\u0E44\u0E1B\u0E08\u0E32\u0E01 {0} \u0E42\u0E1B\u0E23\u0E14\u0E15\u0E23\u0E27\u0E08\u0E2A\u0E2D\u0E1A\u0E43\u0E19\u0E23\u0E30\u0E14\u0E31\u0E1A FINE \u0E40\u0E1E\u0E37\u0E48\u0E2D\u0E2B\u0E32 oracle.adf.mbean.share.connection \u0E2A\u0E33\u0E2B\u0E23\u0E31\u0E1A\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E40\u0E1E\u0E34\u0E48\u0E21\u0E40\u0E15\u0E34\u0E21\u0E42\u0E14\u0E22\u0E25\u0E30\u0E40\u0E2D\u0E35\u0E22\u0E14"}
    ,
    {"READ_FAILURE_AFTER_STALE_RETRY", 
"\u0E01\u0E32\u0E23\u0E25\u0E2D\u0E07\u0E0B\u0E49\u0E33\u0E2A\u0E33\u0E2B\u0E23\u0E31\u0E1A readDocument \u0E25\u0E49\u0E21\u0E40\u0E2B\u0E25\u0E27\u0E2B\u0E25\u0E31\u0E07\u0E08\u0E32\u0E01\u0E23\u0E35\u0E40\u0E0B\u0E47\u0E15 isStale()"}
    ,
    {"WRITE_FAILURE_AFTER_STALE_RETRY", 
"\u0E01\u0E32\u0E23\u0E25\u0E2D\u0E07\u0E0B\u0E49\u0E33\u0E2A\u0E33\u0E2B\u0E23\u0E31\u0E1A writeDocument \u0E25\u0E49\u0E21\u0E40\u0E2B\u0E25\u0E27\u0E2B\u0E25\u0E31\u0E07\u0E08\u0E32\u0E01\u0E23\u0E35\u0E40\u0E0B\u0E47\u0E15 isStale()"}
    ,
    {"WSM_UNMIGRATED_APPLICATION_STARTUP", 
"\u0E41\u0E2D\u0E1B\u0E1E\u0E25\u0E34\u0E40\u0E04\u0E0A\u0E31\u0E19\u0E40\u0E23\u0E34\u0E48\u0E21\u0E15\u0E49\u0E19\u0E43\u0E19\u0E42\u0E2B\u0E21\u0E14\u0E17\u0E35\u0E48\u0E44\u0E21\u0E48\u0E44\u0E14\u0E49\u0E22\u0E49\u0E32\u0E22\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25 11g \u0E40\u0E19\u0E37\u0E48\u0E2D\u0E07\u0E08\u0E32\u0E01\u0E44\u0E21\u0E48\u0E1E\u0E1A wsm-assembly.xml \u0E16\u0E49\u0E32\u0E01\u0E23\u0E13\u0E35\u0E19\u0E35\u0E49\u0E40\u0E1B\u0E47\u0E19\u0E41\u0E2D\u0E1B\u0E1E\u0E25\u0E34\u0E40\u0E04\u0E0A\u0E31\u0E19 12c \u0E43\u0E2B\u0E49\u0E15\u0E23\u0E27\u0E08\u0E2A\u0E2D\u0E1A\u0E1C\u0E25\u0E01\u0E32\u0E23\u0E22\u0E49\u0E32\u0E22\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E2D\u0E35\u0E01\u0E04\u0E23\u0E31\u0E49\u0E07 \u0E23\u0E27\u0E21\u0E16\u0E36\u0E07 wsm-assembly.xml \u0E43\u0E19\u0E01\u0E32\u0E23\u0E43\u0E0A\u0E49\u0E07\u0E32\u0E19\u0E41\u0E2D\u0E1B\u0E1E\u0E25\u0E34\u0E40\u0E04\u0E0A\u0E31\u0E19"}
  };
  /**
   * Each value equals its key in contents, so getString(EMPTY_WSM_ASSEMBLY_MISSING) returns the
   * first row's text.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
