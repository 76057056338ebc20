package oracle.igf.ids;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the identity directory's Attribute (part of a sign-in service that can't be had
 * here): a named attribute and its values.
 */
public class Attribute
{
  private final String _name;
  private final List<Object> _values = new ArrayList<Object>();

  public Attribute(String name, Object value)
  {
    _name = name;
    if (value != null)
      _values.add(value instanceof char[] ? new String((char[])value) : value);
  }

  public String getName()         { return _name; }
  public int size()               { return _values.size(); }
  public Object get(int i)        { return _values.get(i); }

  public List getStringValues()
  {
    List<String> strings = new ArrayList<String>();
    for (Object v : _values)
      strings.add(String.valueOf(v));
    return strings;
  }
}
