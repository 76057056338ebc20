package oracle.adf.share.logging.internal.diagnostic;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log record of an ADF logger, naming the class that logs it.
 */
public class ADFLogRecord extends LogRecord
{
  public ADFLogRecord(Class sourceClass, Level level, String msg)
  {
    super(level, msg);
    // The source method stays unset. A null class throws NullPointerException.
    setSourceClassName(sourceClass.getName());
  }
}
