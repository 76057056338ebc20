package oracle.adf.share.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Makes the roots of the preferences trees kept in the application's metadata store: a new
 * tree on each call, for the current context's user.
 */
public class ADFPreferencesFactory implements PreferencesFactory
{
  public Preferences systemRoot()
  {
    return root(MDSHelper.SYSTEM);
  }

  public Preferences userRoot()
  {
    return root(MDSHelper.USER);
  }

  /**
   * The user's preferences, where a key has none the system's.
   */
  public Preferences userOverSystemRoot()
  {
    return root(MDSHelper.USER_OVER_SYSTEM);
  }

  private static Preferences root(int mode)
  {
    try
    {
      // Each call builds a new helper, manager and root, so two roots share no session.
      return new ADFPreferences(new ADFPreferencesManager(new MDSHelper(mode)), "/");
    }
    catch (Exception e)
    {
      // Wrapped unchecked because the PreferencesFactory methods declare no checked exceptions.
      throw new PreferencesRuntimeException(e);
    }
  }
}
