package oracle.security.idm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the identity store's Property (part of a sign-in service that can't be had
 * here): a named property and its values.
 */
public class Property
{
  private final String _name;
  private final List<Object> _values = new ArrayList<Object>();

  public Property(String name, Object value)
  {
    _name = name;
    if (value != null)
      _values.add(value);
  }

  public String getName()
  {
    return _name;
  }

  public List getValues()
  {
    return _values;
  }
}
