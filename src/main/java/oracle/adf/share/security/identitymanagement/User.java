/*
 * A named user identity whose getUsername and getName return the same value; the no-argument
 * constructor leaves the name null.
 */
package oracle.adf.share.security.identitymanagement;

/**
 * A user of the identity store.
 */
public class User implements ADFIdentity
{
  private String _name;

  public User()
  {
  }

  public User(String name)
  {
    _name = name;
  }

  public String getUsername()
  {
    return _name;
  }

  public String getName()
  {
    return _name;
  }

  public ADFIdentityType getType()
  {
    return ADFIdentityType.USER;
  }
}
