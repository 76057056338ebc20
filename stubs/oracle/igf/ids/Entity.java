package oracle.igf.ids;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory's Entity (part of a sign-in service that can't be had
 * here): a user or group of META-INF/jazn-data.xml with its attributes. "name" is the entry's
 * name and "guid" a GUID that stays the same for it; the password is not shown.
 */
public class Entity
{
  final JaznData _data;
  final JaznData.Entry _entry;

  Entity(JaznData data, JaznData.Entry entry)
  {
    _data = data;
    _entry = entry;
  }

  public String getName()
  {
    return _entry.name;
  }

  public Principal getPrincipal()
  {
    return new IDSPrincipal(_entry.name);
  }

  public Object getGuid()
  {
    return UUID.nameUUIDFromBytes(_entry.name.getBytes(StandardCharsets.UTF_8)).toString();
  }

  public Map<String, Attribute> getAllAttributes()
  {
    Map<String, Attribute> all = new LinkedHashMap<String, Attribute>();
    synchronized (_data)
    {
      for (Map.Entry<String, String> a : _entry.attributes.entrySet())
        if (!"password".equals(a.getKey()))
          all.put(a.getKey(), new Attribute(a.getKey(), a.getValue()));
    }
    all.put("name", new Attribute("name", _entry.name));
    all.put("guid", new Attribute("guid", getGuid()));
    return all;
  }

  /** The attribute, or null when the entity has none of that name. */
  public Attribute getAttribute(String name)
  {
    return getAllAttributes().get(name.toLowerCase());
  }

  public Object getAttributeValue(String name)
  {
    Attribute a = getAttribute(name);
    return a == null || a.size() == 0 ? null : a.get(0);
  }

  /** Sets the attribute; a null value removes it. */
  public void setAttributeValue(String name, String value, ModifyOptions options) throws IDSException
  {
    synchronized (_data)
    {
      if (value == null)
        _entry.attributes.remove(name.toLowerCase());
      else
        _entry.attributes.put(name.toLowerCase(), value);
    }
  }
}
