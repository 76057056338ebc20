/*
 * Provides simplified Chinese texts for the four message keys. ResourceBundle.getBundle with
 * Locale.CHINA tries the zh_CN, zh and base candidates in turn and loads this class first.
 * ListResourceBundle builds its key table from getContents.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_zh_CN extends ListResourceBundle {
  public MessageBundle_zh_CN() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows pair a key with its text; the first text begins with its {0} argument slot, so a
   * formatted message starts with the supplied value.
   */
  static final Object[][] contents = {
    {"EMPTY_WSM_ASSEMBLY_MISSING", 
"{0}\u4E2D\u7F3A\u5C11\u6240\u9700\u7684 Web \u670D\u52A1\u7B56\u7565\u6587\u4EF6\u3002\u6709\u5173\u8BE6\u7EC6\u4FE1\u606F, \u8BF7\u67E5\u770B oracle.adf.mbean.share.connection \u7684 FINE \u7EA7\u522B\u3002"}
    ,
    {"READ_FAILURE_AFTER_STALE_RETRY", 
"\u5728 isStale() \u91CD\u7F6E\u540E readDocument \u91CD\u8BD5\u5931\u8D25"}
    ,
    {"WRITE_FAILURE_AFTER_STALE_RETRY", 
"\u5728 isStale() \u91CD\u7F6E\u540E writeDocument \u91CD\u8BD5\u5931\u8D25"}
    ,
    {"WSM_UNMIGRATED_APPLICATION_STARTUP", 
"\u7531\u4E8E\u672A\u68C0\u6D4B\u5230 wsm-assembly.xml, \u56E0\u6B64\u5E94\u7528\u7A0B\u5E8F\u5728 11g \u975E\u79FB\u690D\u6A21\u5F0F\u4E0B\u542F\u52A8\u3002\u5982\u679C\u8FD9\u662F 12c \u5E94\u7528\u7A0B\u5E8F, \u8BF7\u4ED4\u7EC6\u68C0\u67E5\u79FB\u690D\u7ED3\u679C\u4EE5\u53CA\u5E94\u7528\u7A0B\u5E8F\u90E8\u7F72\u4E2D\u7684 wsm-assembly.xml\u3002"}
  };
  /**
   * getString(READ_FAILURE_AFTER_STALE_RETRY) on this bundle returns the second row's text,
   * because each constant holds the exact key string.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
