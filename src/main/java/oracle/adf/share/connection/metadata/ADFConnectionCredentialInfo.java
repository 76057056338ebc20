package oracle.adf.share.connection.metadata;

/**
 * The names of the attributes of a connection that hold one credential: a user name and its
 * password.
 */
public class ADFConnectionCredentialInfo
{
  private final String _userNameAttribute;
  private final String _passwordAttribute;

  /**
   * Both are attribute names, not the credential values themselves. Neither is checked, so either
   * may be null.
   */
  public ADFConnectionCredentialInfo(String userNameAttribute, String passwordAttribute)
  {
    _userNameAttribute = userNameAttribute;
    _passwordAttribute = passwordAttribute;
  }

  public String getUserNameAttribute()
  {
    return _userNameAttribute;
  }

  public String getPasswordAttribute()
  {
    return _passwordAttribute;
  }
}
