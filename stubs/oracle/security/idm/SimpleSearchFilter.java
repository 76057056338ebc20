package oracle.security.idm;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's SimpleSearchFilter (part of a sign-in service that can't be
 * had here): a property equal to a value (ignoring case), where the wildcard % stands for any
 * text.
 */
public class SimpleSearchFilter extends SearchFilter
{
  private final String _property;
  private Object _value;

  SimpleSearchFilter(String property, Object value)
  {
    _property = property;
    _value = value;
  }

  public String getWildCardChar()
  {
    return "%";
  }

  public void setValue(Object value)
  {
    _value = value;
  }

  boolean matches(JaznData.Entry entry)
  {
    String actual = IdentityStore.attribute(entry, _property);
    return actual != null && _value != null && actual.toLowerCase().matches(
      ("\\Q" + _value.toString().toLowerCase() + "\\E").replace("%", "\\E.*\\Q"));
  }
}
