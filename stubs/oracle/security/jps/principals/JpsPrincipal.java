package oracle.security.jps.principals;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

/**
 * Stand-in for the security platform's principals (the product can't be had here): a named
 * user or role of a type, with a display name and a description.
 */
public class JpsPrincipal implements Principal, Serializable
{
  public static final String ANONYMOUS_USER = "anonymous";
  public static final String ANONYMOUS_ROLE = "anonymous-role";
  public static final String AUTHENTICATED_ROLE = "authenticated-role";

  private final String _name;
  private final JpsPrincipalType _type;
  private final String _displayName;
  private final String _description;

  public JpsPrincipal(String name, JpsPrincipalType type, String displayName, String description)
  {
    _name = name;
    _type = type;
    _displayName = displayName;
    _description = description;
  }

  public String getName()                      { return _name; }
  public JpsPrincipalType getPrincipalType()   { return _type; }
  public String getDisplayName()               { return _displayName; }
  public String getDescription()               { return _description; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof JpsPrincipal && ((JpsPrincipal)o)._type == _type && ((JpsPrincipal)o)._name.equals(_name);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(_name, _type);
  }

  @Override
  public String toString()
  {
    return _type + ":" + _name;
  }
}
