package oracle.adf.share.security.identitymanagement;

import java.util.HashMap;

/**
 * The profile of a user: the user's name and the properties the identity store holds.
 */
public class UserProfile
{
  private String _userName;
  /**
   * Starts empty. Null only after setProperties(null).
   */
  private HashMap _properties = new HashMap();

  public UserProfile()
  {
  }

  public UserProfile(String userName)
  {
    _userName = userName;
  }

  public void setProperties(HashMap properties)
  {
    // Keeps the given map itself, not a copy.
    _properties = properties;
  }

  public HashMap getProperties()
  {
    return _properties;
  }

  public String getUserName()
  {
    return _userName;
  }
}
