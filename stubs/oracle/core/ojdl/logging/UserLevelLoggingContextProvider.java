package oracle.core.ojdl.logging;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * Stand-in for the logging service's per-user levels (the service can't be had here): a level
 * per user name and the loggers that follow them, in memory.
 */
public class UserLevelLoggingContextProvider
{
  private static final Map<String, Level> _levels = new ConcurrentHashMap<String, Level>();
  private static final Set<String> _loggers = ConcurrentHashMap.newKeySet();

  public static void associateWithLogger(String loggerName)
  {
    _loggers.add(loggerName);
  }

  /** The user's level, or null when none is set. */
  public static Level getUserLevel(String user)
  {
    return user == null ? null : _levels.get(user);
  }

  public static void setUserLevel(String user, Level level)
  {
    _levels.put(user, level);
  }
}
