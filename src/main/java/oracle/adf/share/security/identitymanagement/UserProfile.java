package oracle.adf.share.security.identitymanagement;

/**
 * The profile of a user.
 */
public class UserProfile
{
  private String _userName;

  public UserProfile(String userName)
  {
    _userName = userName;
  }

  public String getUserName()
  {
    return _userName;
  }
}
