package oracle.adf.share.perf;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;

/**
 * Times an operation on each thread and logs how long each run took, at the timer's level, on
 * the logger named by the timer's path.
 */
public class Timer
{
  private final Level _level;
  private final ADFLogger _logger;
  private final String _name;
  /**
   * The start time is kept per thread, so runs of one timer on different threads do not overwrite
   * each other's start.
   */
  private final ThreadLocal<Long> _start = new ThreadLocal<Long>();

  private Timer(Level level, String path, String name)
  {
    _level = level;
    // The path must start with a slash: slashes become dots and the leading one is dropped, e.g.
    // "/a/b" gives the logger "a.b".
    _logger = ADFLogger.createADFLogger(path.replace('/', '.').substring(1));
    _name = name;
  }

  /**
   * @param description what the timer measures
   */
  public static Timer createTimer(Level level, String path, String name, String description)
  {
    return new Timer(level, path, name);
  }

  public void start()
  {
    _start.set(System.nanoTime());
  }

  /**
   * Logs the time since start.
   */
  public void stop()
  {
    Long start = _start.get();
    // A stop without a start logs nothing. The time is in microseconds, e.g. 2,500,000 ns logs as
    // 2500 us.
    if (start != null && _logger.isLoggable(_level))
      _logger.log(_level, _name + ": " + (System.nanoTime() - start) / 1000 + " us");
  }

  /**
   * Forgets the run, whether or not it was stopped.
   */
  public void cleanup()
  {
    _start.remove();
  }
}
