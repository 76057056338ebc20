/*
 * Supplies Russian texts for four message keys through ListResourceBundle.
 * ResourceBundle.getBundle finds this class by its locale suffix and loads the rows from
 * getContents into a table. Any later getString call returns the text stored for a key.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

public class MessageBundle_ru extends ListResourceBundle {
  public MessageBundle_ru() {
  }

  /**
   * The bundle calls this once, lazily, when the first key is looked up.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * The first text has a {0} placeholder. A caller formatting it with MessageFormat and one
   * argument gets that argument in the slot.
   */
  static final Object[][] contents =
  {
    { "EMPTY_WSM_ASSEMBLY_MISSING", "Требуемый файл политики веб-службы отсутствует в {0}. Для получения подробной информации проверьте уровень FINE для oracle.adf.mbean.share.connection." },
    { "READ_FAILURE_AFTER_STALE_RETRY", "Сбой при повторном выполнении readDocument после сброса isStale()" },
    { "WRITE_FAILURE_AFTER_STALE_RETRY", "Сбой при повторном выполнении writeDocument после сброса isStale()" },
    { "WSM_UNMIGRATED_APPLICATION_STARTUP", "Приложение запущено в режиме среды 11g без миграции, так как файл wsm-assembly.xml не обнаружен. Если это приложение версии 12c, повторно проверьте результаты миграции и файл wsm-assembly.xml в развертывании приложения." },
  };

  /**
   * The constants mirror the keys in contents. A mismatch surfaces as MissingResourceException
   * when that message is requested.
   */
  public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
  public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
  public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
  public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
