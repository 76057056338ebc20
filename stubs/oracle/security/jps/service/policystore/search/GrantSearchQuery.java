package oracle.security.jps.service.policystore.search;

import oracle.security.jps.search.SearchQuery;

/**
 * Stand-in for the security platform's GrantSearchQuery (a sign-in service that can't be had
 * here): the grants to one grantee.
 */
public class GrantSearchQuery extends SearchQuery
{
  public enum SEARCH_PROPERTY
  {
    PRINCIPAL_ENTRY
  }

  private final Object _value;

  public GrantSearchQuery(SEARCH_PROPERTY property, boolean negation, ComparatorType comparator,
                          Object value, MATCHER matcher)
  {
    // Only the value is kept here. The property, negation, comparator and matcher are ignored,
    // whereas the platform's query carries all of them into the search.
    _value = value;
  }

  public Object getValue()
  {
    return _value;
  }
}
