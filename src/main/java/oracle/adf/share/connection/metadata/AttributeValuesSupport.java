package oracle.adf.share.connection.metadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds metadata attributes for a connection that implements AttributeValues.
 */
public class AttributeValuesSupport
{
  private final Map<String, String> _attributes = new LinkedHashMap<String, String>();

  public Map<String, String> getAttributes()
  {
    // Returns the live map in insertion order. Changes made through it change this holder.
    return _attributes;
  }

  public void setAttribute(String name, String value)
  {
    _attributes.put(name, value);
  }
}
