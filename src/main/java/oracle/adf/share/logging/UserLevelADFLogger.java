package oracle.adf.share.logging;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.internal.diagnostic.ADFLogRecord;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.identitymanagement.UserProfile;
import oracle.as.management.tracing.TraceInfo;
import oracle.as.management.tracing.impl.TracingController;
import oracle.core.ojdl.logging.UserLevelLoggingContextProvider;

/* ADF Logger which logs based on per user level basis.
 * 
 */
public class UserLevelADFLogger extends ADFLogger {
    private Logger userLevelLogger = null;
    private static final Level defaultLevel = Level.INFO;
    private static final String strAnonymousUser = "anonymous";
    private static final String strUserIdProp = "USER_ID";

    /**
     * Registers this logger's name with UserLevelLoggingContextProvider, so every instance is
     * associated at construction time.
     */
    protected UserLevelADFLogger(Logger logger) {
        super(logger);
        userLevelLogger = logger;
        UserLevelLoggingContextProvider.associateWithLogger(userLevelLogger.getName());
    }

    /**
     * A null class is rejected with a localized message rather than failing later on getName().
     */
    public static UserLevelADFLogger createADFLogger(Class c) {
        if (c == null) {
            throw new IllegalArgumentException(ResourceBundle.getBundle("oracle.adf.share.logging.resources.LoggerMessageBundle").getString("LOGGER_REQUIRED"));
        }

        return createADFLogger(c.getName());
    }

    public static UserLevelADFLogger createADFLogger(String name) {

        // Argument checking
        if (name == null) {
            throw new IllegalArgumentException(ResourceBundle.getBundle("oracle.adf.share.logging.resources.LoggerMessageBundle").getString("LOGGER_NAME_REQUIRED"));
        }

        Logger logger = ADFLoggerFactory.getADFLogger(name, null);
        return new UserLevelADFLogger(logger);
    }

    /**
     * A user with no level stored is not loggable.
     */
    public static boolean isInfo(String strUserName) {
        Level level = UserLevelLoggingContextProvider.getUserLevel(strUserName);
        return level != null && isPerUserLevelLoggable(level);
    }

    /**
     * Any exception from the provider is printed and swallowed, so callers never see a failure and
     * the level may stay unchanged.
     */
    public static void setUserLoggingLevel(String UserId, Level level) {
        try{
              UserLevelLoggingContextProvider.setUserLevel(UserId, level);
        }
        catch (Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the user's level to INFO.
     */
    public static void setUserLoggingLevel(String UserId) {
        setUserLoggingLevel(UserId, defaultLevel);
    }

    public static Level getUserLoggingLevel(String UserId) {
        return UserLevelLoggingContextProvider.getUserLevel(UserId);
    }

    /**
     * No level stored for the current user means user-level logging is off.
     */
    public static boolean IsUserLevelLoggingEnabled() {
        Level usrLevel = getUserLoggingLevel(getLoggedInUserId());
        if (usrLevel == null) {
            return false;
        }
        return isPerUserLevelLoggable(usrLevel);
    }

    /**
     * Levels above INFO are rejected. For example, FINE (500) gives true, while WARNING (900) and
     * OFF give false. The level must not be null.
     */
    public static boolean isPerUserLevelLoggable(Level level) {
        int offValue = Level.OFF.intValue();

        if ((level.intValue() > Level.INFO.intValue()) ||
            (level.intValue() == offValue))
            return false;

        return true;
    }

    /**
     * This always logs at INFO through the wrapped logger. Any exception is dropped, so logging
     * never throws to the caller.
     */
    @Override
    public void info(String msg) {
        try{
            ADFLogRecord lr = new ADFLogRecord(this.getClass(), defaultLevel, msg);
            doLog(lr);
        }
          catch(Exception Ex){};
    }

    /**
     * The result is never null. A null id and the literal "anonymous" both become "<anonymous>".
     * The profile name wins over the container user name.
     */
    public static String getLoggedInUserId() {
        String userId = null;

        SecurityContext sctx = ADFContext.getCurrent().getSecurityContext();
        if ( sctx != null ) {

            // In applications that use user-profiles, the user-id should be the
            // user name of the user profile.
            //
            // In applications that use container security (e.g. Java EE security)
            // then the user name should be used.
            try {
                UserProfile profile = sctx.getUserProfile();
                if ( profile != null ) {
                    userId = profile.getUserName();
                }
            } catch ( Exception e ) {
                // catch all
            }

            if ( userId == null ) {
                try {
                    userId = sctx.getUserName();
                } catch ( Exception e ) {
                    // catch all
                }
            }
        }

        // In unauthenticated applications or environments userid may end up as null,
        // which we don't like.  We want this as a non-null string, so if the userid
        // is missing then we'll use <anonymous> instead.
        if ( userId == null ||
             strAnonymousUser.equals(userId) ) {
            userId = "<anonymous>";
        }

        return userId;
    }

    /**
     * True only when an active trace has USER_ID equal to this user and the logger is enabled for
     * tracing. strLoggedInUser must not be null.
     */
    public boolean IsLoggingEnabledBySelectiveTracing(String strLoggedInUser, String strlogger) {

        List<TraceInfo> objActiveTraces =
            TracingController.getInstance().getActiveTraces(); // Get the currently running traces
        if (objActiveTraces.size() < 1 ) return false;
        
        for (TraceInfo objActiveTrace : objActiveTraces) {
            if (objActiveTrace.getAttrName().equals(strUserIdProp) && (strLoggedInUser.equals(objActiveTrace.getAttrValue()))) {
                if (IsLoggerEnabledBySelectiveTracing(strlogger)) return true;
            }
        }
        return false;
    }

    /**
     * A logger missing from the ODL loggers map counts as not traced.
     */
    private boolean IsLoggerEnabledBySelectiveTracing(String strLogger) {
        Map loggersMap =
            TracingController.getInstance().getODLLoggers(); // Get all logger being traced.
        if (loggersMap.containsKey(strLogger)) return (Boolean)loggersMap.get(strLogger);
        return false;
    }

    /**
     * Copies the wrapped logger's name and resource bundle so the record is reported and localized
     * as if that logger created it. Failures are dropped.
     */
    private void doLog(LogRecord lr){
      try{
            lr.setLoggerName(userLevelLogger.getName());
            String bundleName = userLevelLogger.getResourceBundleName();

            if (bundleName != null) {
                lr.setResourceBundleName(bundleName);
                lr.setResourceBundle(userLevelLogger.getResourceBundle());
            }
          userLevelLogger.log(lr);
        }
        catch (Exception ex) {};
    }
}
