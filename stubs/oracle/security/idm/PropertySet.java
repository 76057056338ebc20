package oracle.security.idm;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the identity store's PropertySet (part of a sign-in service that can't be had
 * here).
 */
public class PropertySet
{
  private final Map<String, Property> _properties = new LinkedHashMap<String, Property>();

  public void put(Property p)
  {
    _properties.put(p.getName(), p);
  }

  public Iterator getAll()
  {
    return _properties.values().iterator();
  }
}
