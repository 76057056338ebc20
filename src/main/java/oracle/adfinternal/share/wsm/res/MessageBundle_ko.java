/*
 * Supplies Korean text for four message keys through the standard ListResourceBundle mechanism.
 * ResourceBundle.getBundle picks this class by its locale suffix, calls getContents once and
 * caches the key and text pairs for later getString calls.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_ko extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle creates the bundle by reflection, so this public no-argument
   * constructor is needed.
   */
  public MessageBundle_ko() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * The {0} in the first entry is a MessageFormat slot that the caller fills in when it formats
   * the text.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "필수 웹 서비스 정책 파일이 {0}에서 누락되었습니다. 자세한 내용은 oracle.adf.mbean.share.connection의 FINE 레벨을 확인하십시오." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "isStale() 재설정 후 readDocument 재시도 실패" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "isStale() 재설정 후 writeDocument 재시도 실패" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "wsm-assembly.xml이 발견되지 않았기 때문에 응용 프로그램이 이전되지 않은 11g 모드에서 시작되었습니다. 12c 응용 프로그램이 있을 경우 이전 결과와 응용 프로그램 배치에 있는 wsm-assembly.xml을 확인하십시오." },
  };

  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
