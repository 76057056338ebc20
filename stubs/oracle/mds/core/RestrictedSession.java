package oracle.mds.core;

/**
 * Stand-in for the metadata store's RestrictedSession (the product can't be had here): the view
 * of a session that customization classes are given.
 */
public class RestrictedSession
{
  private final MDSSession _session;

  RestrictedSession(MDSSession session)
  {
    _session = session;
  }

  public SessionOptions getSessionOptions()
  {
    return _session.getSessionOptions();
  }
}
