/*
 * Gives the Romanian texts for four message keys as a ListResourceBundle. The bundle loader
 * chooses this class by its locale suffix. It builds a lookup table from the rows that getContents
 * returns, and getString answers from that table.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_ro extends ListResourceBundle {
  public MessageBundle_ro() {
  }

  /**
   * The same static array is returned on every call. ListResourceBundle reads it only once and
   * copies the rows into its own table.
   */
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Din {0} lipse\u015fte un fi\u015fier obligatoriu cu politica pt. serviciul web. Verifica\u0163i nivelul DETALIAT pt. oracle.adf.mbean.share.connection dac\u0103 dori\u0163i informa\u0163ii mai detaliate." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Re\u00eencercarea readDocument a e\u015fuat dup\u0103 resetarea isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Re\u00eencercarea writeDocument a e\u015fuat dup\u0103 resetarea isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Aplica\u0163ia va porni \u00een modul 11g ne-migrat, deoarece nu s-a detectat fi\u015fierul wsm-assembly.xml. Dac\u0103 este o aplica\u0163ie 12c, verifica\u0163i din nou rezultatele migr\u0103rii, \u015fi fi\u015fierul wsm-assembly.xml din implementarea aplica\u0163iei." },
  };

  /**
   * Each constant repeats its key string, so callers refer to keys by name rather than by literal.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
