package oracle.adf.share.security.credentialstore;

import java.util.HashMap;
import java.util.Map;

/**
 * A credential: named attributes such as a password (a String or a char[]).
 */
public class Credential
{
  public static final String PASSWORD_ATTRIBUTE = "password";

  /**
   * A password may be a String or a char[], so readers must check its type.
   */
  private final Map<String, Object> _attributes = new HashMap<String, Object>();

  public Object get(String name)
  {
    return _attributes.get(name);
  }

  /**
   * A later set of the same name replaces the value.
   */
  public void set(String name, Object value)
  {
    _attributes.put(name, value);
  }
}
