package oracle.security.jps.service.policystore.search;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.search.SearchQuery;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

/**
 * Stand-in for the security platform's AppRoleSearchQuery (a sign-in service that can't be had
 * here): a condition on one property of application roles, or an AND/OR of such queries; either
 * may be negated.
 */
public class AppRoleSearchQuery extends SearchQuery
{
  public enum SEARCH_PROPERTY
  {
    NAME, DESCRIPTION, DISPLAY_NAME, ROLE_CATEGORY
  }

  private final SEARCH_PROPERTY _property;
  private final boolean _negation;
  private final ComparatorType _comparator;
  private final String _value;
  private final MATCHER _matcher;
  private final List<AppRoleSearchQuery> _queries;
  private final boolean _isOr;

  public AppRoleSearchQuery(SEARCH_PROPERTY property, boolean negation, ComparatorType comparator,
                            String value, MATCHER matcher)
  {
    _property = property;
    _negation = negation;
    _comparator = comparator;
    _value = value;
    _matcher = matcher;
    _queries = null;
    _isOr = false;
  }

  public AppRoleSearchQuery(List<AppRoleSearchQuery> queries, boolean negation, boolean isOrMatch)
  {
    _property = null;
    _negation = negation;
    _comparator = null;
    _value = null;
    _matcher = null;
    _queries = new ArrayList<AppRoleSearchQuery>(queries);
    _isOr = isOrMatch;
  }

  public boolean matches(AppRoleEntry role)
  {
    boolean result;
    if (_queries != null)
    {
      result = !_isOr;
      for (AppRoleSearchQuery q : _queries)
        result = _isOr ? result || q.matches(role) : result && q.matches(role);
    }
    else
      result = matches(role.get(_property), _value, _comparator, _matcher);
    return result != _negation;
  }

  @Override
  public String toString()
  {
    return _queries != null ? (_negation ? "NOT " : "") + (_isOr ? "OR" : "AND") + _queries
                            : (_negation ? "NOT " : "") + _property + " " + _comparator + " " + _matcher + " " + _value;
  }
}
