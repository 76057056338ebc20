package oracle.igf.ids;

import java.io.Serializable;
import java.security.Principal;

/**
 * Stand-in for the identity directory's principals (part of a sign-in service that can't be had
 * here): a user or group by name.
 */
public class IDSPrincipal implements Principal, Serializable
{
  private final String _name;

  IDSPrincipal(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof IDSPrincipal && ((IDSPrincipal)o)._name.equals(_name);
  }

  @Override
  public int hashCode()
  {
    return _name.hashCode();
  }
}
