package oracle.security.jps.service.policystore.search;

import oracle.security.jps.search.SearchQuery;

/**
 * Stand-in for the security platform's RoleCategorySearchQuery (a sign-in service that can't be
 * had here): role categories by name, or all of them.
 */
public class RoleCategorySearchQuery extends SearchQuery
{
  public enum SEARCH_PROPERTY
  {
    ALL, NAME
  }

  private final SEARCH_PROPERTY _property;
  private final boolean _negation;
  private final ComparatorType _comparator;
  private final Object _value;
  private final MATCHER _matcher;

  public RoleCategorySearchQuery(SEARCH_PROPERTY property, boolean negation, ComparatorType comparator,
                                 Object value, MATCHER matcher)
  {
    _property = property;
    _negation = negation;
    _comparator = comparator;
    _value = value;
    _matcher = matcher;
  }

  public boolean matches(String categoryName)
  {
    boolean result = _property == SEARCH_PROPERTY.ALL
      || matches(categoryName, (String)_value, _comparator, _matcher);
    return result != _negation;
  }
}
