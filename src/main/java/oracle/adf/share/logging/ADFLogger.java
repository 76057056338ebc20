/*
 * Forwards every call to the one wrapped java.util.logging Logger, so its levels, handlers and
 * resource bundle apply. The static factories resolve that Logger by name through
 * ADFLoggerFactory. The per-level shortcuts all funnel into the log and logp overloads, and begin
 * and end write CONFIG messages that bracket an action. A Throwable passed alone is logged with
 * its own message as the text.
 */
package oracle.adf.share.logging;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * An ADF logger: a thin wrapper over a java.util.logging Logger with shortcut methods for each
 * level and for the begin and end of a traced action.
 */
public class ADFLogger
{
  /** The level of trace messages, below FINE. */
  public static final Level TRACE = Level.FINER;

  /**
   * Set once at construction and used by every method.
   */
  private final Logger _logger;

  protected ADFLogger(Logger logger)
  {
    _logger = logger;
  }

  /**
   * Uses the class's fully qualified name, so the logger takes its place in the package hierarchy
   * of that class.
   */
  public static ADFLogger createADFLogger(Class c)
  {
    return createADFLogger(c.getName());
  }

  public static ADFLogger createADFLogger(String name)
  {
    return createADFLogger(name, null);
  }

  /**
   * A null bundle name leads to the one-argument Logger.getLogger, which leaves any bundle the
   * logger already has unchanged.
   */
  public static ADFLogger createADFLogger(String name, String resourceBundleName)
  {
    return new ADFLogger(ADFLoggerFactory.getADFLogger(name, resourceBundleName));
  }

  public String getName()
  {
    return _logger.getName();
  }

  public boolean isLoggable(Level level)
  {
    return _logger.isLoggable(level);
  }

  /**
   * Each check reports whether a message at that level would pass the wrapped logger's level, so
   * callers can skip building costly messages.
   */
  public boolean isFinest()  { return isLoggable(Level.FINEST); }
  public boolean isFine()    { return isLoggable(Level.FINE); }
  public boolean isConfig()  { return isLoggable(Level.CONFIG); }
  public boolean isInfo()    { return isLoggable(Level.INFO); }
  public boolean isWarning() { return isLoggable(Level.WARNING); }

  public void log(LogRecord record)
  {
    // Fills in the logger name only when the record has none, so records built elsewhere keep
    // their own name.
    if (record.getLoggerName() == null)
      record.setLoggerName(_logger.getName());
    _logger.log(record);
  }

  public void log(Level level, String msg)
  {
    _logger.log(level, msg);
  }

  public void log(Level level, String msg, Throwable t)
  {
    _logger.log(level, msg, t);
  }

  /**
   * The single param fills the {0} placeholder when the message is formatted.
   */
  public void log(Level level, String msg, Object param)
  {
    _logger.log(level, msg, param);
  }

  public void log(Level level, String msg, Object[] params)
  {
    _logger.log(level, msg, params);
  }

  public void logp(Level level, String sourceClass, String sourceMethod, String msg)
  {
    _logger.logp(level, sourceClass, sourceMethod, msg);
  }

  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable t)
  {
    _logger.logp(level, sourceClass, sourceMethod, msg, t);
  }

  public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params)
  {
    _logger.logp(level, sourceClass, sourceMethod, msg, params);
  }

  /**
   * Builds the record by hand because Logger has no logp overload that takes both parameters and a
   * throwable; the level check first avoids that work when nothing would be logged.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String msg,
                   Object[] params, Throwable t)
  {
    if (!_logger.isLoggable(level))
      return;
    LogRecord record = new LogRecord(level, msg);
    record.setSourceClassName(sourceClass);
    record.setSourceMethodName(sourceMethod);
    record.setParameters(params);
    record.setThrown(t);
    // Goes through log(LogRecord), which sets this logger's name on the new record.
    log(record);
  }

  /**
   * String.valueOf turns a null message into the text "null".
   */
  private void log(Level level, Throwable t)
  {
    _logger.log(level, String.valueOf(t.getMessage()), t);
  }

  public void severe(String msg)                      { log(Level.SEVERE, msg); }
  /**
   * The shortcuts of each level map onto the overloads above: a Throwable alone, a message with a
   * throwable, one or more params, or a class and method name through logp.
   */
  public void severe(Throwable t)                     { log(Level.SEVERE, t); }
  public void severe(String msg, Throwable t)         { log(Level.SEVERE, msg, t); }
  public void severe(String msg, Object[] params)     { log(Level.SEVERE, msg, params); }
  public void severe(String cls, String method, String msg) { logp(Level.SEVERE, cls, method, msg); }

  public void warning(String msg)                     { log(Level.WARNING, msg); }
  public void warning(Throwable t)                    { log(Level.WARNING, t); }
  public void warning(String msg, Throwable t)        { log(Level.WARNING, msg, t); }
  public void warning(String msg, Object param)       { log(Level.WARNING, msg, param); }
  public void warning(String msg, Object[] params)    { log(Level.WARNING, msg, params); }
  public void warning(String cls, String method, String msg) { logp(Level.WARNING, cls, method, msg); }

  public void info(String msg)                        { log(Level.INFO, msg); }
  public void info(Throwable t)                       { log(Level.INFO, t); }
  public void info(String msg, Throwable t)           { log(Level.INFO, msg, t); }
  public void info(String msg, Object param)          { log(Level.INFO, msg, param); }
  public void info(String cls, String method, String msg) { logp(Level.INFO, cls, method, msg); }

  public void config(String msg)                      { log(Level.CONFIG, msg); }

  public void fine(String msg)                        { log(Level.FINE, msg); }
  public void fine(Throwable t)                       { log(Level.FINE, t); }
  public void fine(String msg, Throwable t)           { log(Level.FINE, msg, t); }

  public void finer(String msg)                       { log(Level.FINER, msg); }

  public void finest(String msg)                      { log(Level.FINEST, msg); }
  public void finest(String msg, Throwable t)         { log(Level.FINEST, msg, t); }
  public void finest(String msg, Object param)        { log(Level.FINEST, msg, param); }

  /**
   * Logs the begin of an action at CONFIG level with its context data, such as a request URL.
   */
  public void begin(String action, Map<String, String> contextData)
  {
    // The map prints with its toString; for example, action load with {url=/a} logs "begin load
    // {url=/a}", and a null map prints as null.
    log(Level.CONFIG, "begin " + action + " " + contextData);
  }

  /**
   * Logs the end of an action begun with {@link #begin}.
   */
  public void end(String action)
  {
    // Matches begin only by the action text; nothing checks that a begin was logged.
    log(Level.CONFIG, "end " + action);
  }
}
