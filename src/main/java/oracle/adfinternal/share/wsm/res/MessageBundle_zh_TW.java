/*
 * Gives traditional Chinese texts for the four message keys, chosen by ResourceBundle.getBundle
 * for Locale.TAIWAN before any zh or base bundle. The rows in contents become a key table inside
 * ListResourceBundle the first time a key is requested.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_zh_TW extends ListResourceBundle {
  public MessageBundle_zh_TW() {  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * One row per key, in the same order as the other locales; only the first text takes an
   * argument, through its {0} slot.
   */
  static final Object[][] contents = {
    {"EMPTY_WSM_ASSEMBLY_MISSING", 
"{0} \u907A\u6F0F\u5FC5\u8981\u7684 Web \u670D\u52D9\u539F\u5247\u6A94. \u8ACB\u6AA2\u67E5 oracle.adf.mbean.share.connection \u7684 FINE \u5C64\u6B21\u77AD\u89E3\u8A73\u7D30\u8CC7\u8A0A."}
    ,
    {"READ_FAILURE_AFTER_STALE_RETRY", 
"isStale() \u91CD\u8A2D\u4E4B\u5F8C, readDocument \u91CD\u8A66\u5931\u6557"}
    ,
    {"WRITE_FAILURE_AFTER_STALE_RETRY", 
"isStale() \u91CD\u8A2D\u4E4B\u5F8C, writeDocument \u91CD\u8A66\u5931\u6557"}
    ,
    {"WSM_UNMIGRATED_APPLICATION_STARTUP", 
"\u61C9\u7528\u7A0B\u5F0F\u5728 11g \u672A\u79FB\u8F49\u6A21\u5F0F\u4E2D\u555F\u52D5, \u56E0\u70BA\u672A\u5075\u6E2C\u5230 wsm-assembly.xml. \u5982\u679C\u9019\u662F 12c \u61C9\u7528\u7A0B\u5F0F, \u8ACB\u8A73\u7D30\u6AA2\u67E5\u79FB\u8F49\u7D50\u679C\u548C\u61C9\u7528\u7A0B\u5F0F\u5EFA\u7F6E\u4E2D\u7684 wsm-assembly.xml."}
  };
  /**
   * Constants repeat the keys so that a typo in a caller fails at compile time instead of as a
   * missing-resource error at run time.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
