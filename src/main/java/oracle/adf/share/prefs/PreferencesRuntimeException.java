package oracle.adf.share.prefs;

/**
 * An unchecked failure of the preferences store.
 */
public class PreferencesRuntimeException extends RuntimeException
{
  /**
   * Wraps a checked store failure; the message becomes the cause's own text.
   */
  public PreferencesRuntimeException(Exception cause)
  {
    super(cause);
  }
}
