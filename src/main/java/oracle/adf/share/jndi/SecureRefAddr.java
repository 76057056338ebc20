package oracle.adf.share.jndi;

import javax.naming.RefAddr;

/**
 * An address of a reference that holds a credential, such as a user name or a password.
 */
public class SecureRefAddr extends RefAddr
{
  private final Object _value;

  public SecureRefAddr(String type, String value)
  {
    super(type);
    _value = value;
  }

  public SecureRefAddr(String type, char[] value)
  {
    super(type);
    // The array is cloned so later changes by the caller, such as clearing a password, do not
    // reach this address.
    _value = value == null ? null : value.clone();
  }

  public Object getContent()
  {
    return _value;
  }

  @Override
  public String toString()
  {
    // Masks the content so that toString never shows the credential.
    return "Type: " + getType() + "\nContent: ****\n";
  }
}
