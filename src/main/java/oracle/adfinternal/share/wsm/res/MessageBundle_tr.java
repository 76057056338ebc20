/*
 * Holds the Turkish texts for the same four message keys, looked up through ListResourceBundle
 * when getBundle resolves a Turkish locale. getContents passes the static pairs to the base class,
 * which indexes them by key on first use.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_tr extends ListResourceBundle {
  public MessageBundle_tr() {  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Key order is free, since lookup goes through a table built by key; the {0} in the first text
   * stays literal unless the message is formatted.
   */
  static final Object[][] contents = {
    {"EMPTY_WSM_ASSEMBLY_MISSING", 
"Gerekli bir web hizmeti politikas\u0131 dosyas\u0131 {0} \u00f6\u011fesinde eksik. Daha detayl\u0131 bilgi i\u00e7in oracle.adf.mbean.share.connection \u00f6\u011fesine y\u00f6nelik AYRINTILI d\u00fczeyi kontrol edin."}
    ,
    {"READ_FAILURE_AFTER_STALE_RETRY", 
"readDocument yeniden denemesi isStale() s\u0131f\u0131rlamas\u0131ndan sonra ba\u015far\u0131s\u0131z oldu"}
    ,
    {"WRITE_FAILURE_AFTER_STALE_RETRY", 
"writeDocument yeniden denemesi isStale() s\u0131f\u0131rlamas\u0131ndan sonra ba\u015far\u0131s\u0131z oldu"}
    ,
    {"WSM_UNMIGRATED_APPLICATION_STARTUP", 
"wsm-assembly.xml alg\u0131lanmad\u0131\u011f\u0131 i\u00e7in uygulama 11g ge\u00e7i\u015f yap\u0131lmam\u0131\u015f modda ba\u015flat\u0131l\u0131yor. Bu 12c uygulamaysa ge\u00e7i\u015f sonu\u00e7lar\u0131n\u0131 ve uygulama da\u011f\u0131t\u0131m\u0131ndaki wsm-assembly.xml dosyas\u0131n\u0131 bir defa daha kontrol edin."}
  };
  /**
   * These match the row keys exactly; a mismatch would make getString throw
   * MissingResourceException unless a parent bundle has the key.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
