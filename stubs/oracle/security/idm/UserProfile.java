package oracle.security.idm;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's UserProfile (part of a sign-in service that can't be had
 * here): a user's properties. Its public fields name the properties it knows.
 */
public class UserProfile
{
  public static final String USER_NAME = "USER_NAME";
  public static final String NAME = "NAME";
  public static final String DISPLAY_NAME = "DISPLAY_NAME";
  public static final String DESCRIPTION = "DESCRIPTION";
  public static final String BUSINESS_EMAIL = "BUSINESS_EMAIL";
  public static final String USER_ID = "USER_ID";
  public static final String GUID = "GUID";

  private final JaznData _data;
  private final JaznData.Entry _entry;

  UserProfile(JaznData data, JaznData.Entry entry)
  {
    _data = data;
    _entry = entry;
  }

  public Object getPropertyVal(String name)
  {
    synchronized (_data)
    {
      return GUID.equals(name) ? IdentityStore.guid(_entry) : IdentityStore.attribute(_entry, name);
    }
  }

  public String getGUID() throws IMException
  {
    return IdentityStore.guid(_entry);
  }

  /** The property, or null when the user has none of that name. */
  public Property getProperty(String name)
  {
    Object value = getPropertyVal(name);
    return value == null ? null : new Property(name, value);
  }

  public void setProperty(ModProperty change) throws IMException
  {
    synchronized (_data)
    {
      String key = IdentityStore.key(change._name);
      if (change._op == ModProperty.REMOVE)
        _entry.attributes.remove(key);
      else
        _entry.attributes.put(key, String.valueOf(change._value));
    }
  }

  public PropertySet getProperties(String[] names)
  {
    PropertySet set = new PropertySet();
    for (String n : names)
    {
      Property p = getProperty(n);
      if (p != null)
        set.put(p);
    }
    return set;
  }
}
