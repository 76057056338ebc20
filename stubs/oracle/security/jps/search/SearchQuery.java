package oracle.security.jps.search;

import oracle.security.jps.service.policystore.search.ComparatorType;

/**
 * Stand-in for the security platform's SearchQuery (a sign-in service that can't be had here):
 * how a value is matched.
 */
public abstract class SearchQuery
{
  public enum MATCHER
  {
    ANY, EXACT, BEGINS_WITH, CONTAINED_IN, ENDS_WITH
  }

  /**
   * Whether the actual value matches: with EQUALITY by the matcher (case-insensitive), else by
   * comparing the two texts.
   */
  public static boolean matches(String actual, String value, ComparatorType comparator, MATCHER matcher)
  {
    if (matcher == MATCHER.ANY)
      return true;
    if (actual == null || value == null)
      return false;
    String a = actual.toLowerCase(), v = value.toLowerCase();
    switch (comparator == null ? ComparatorType.EQUALITY : comparator)
    {
      case GREATER_THAN: return a.compareTo(v) > 0;
      case LESS_THAN: return a.compareTo(v) < 0;
      case GREATER_THAN_OR_EQUAL_TO: return a.compareTo(v) >= 0;
      case LESS_THAN_OR_EQUAL_TO: return a.compareTo(v) <= 0;
      default:
    }
    switch (matcher)
    {
      case BEGINS_WITH: return a.startsWith(v);
      case ENDS_WITH: return a.endsWith(v);
      case CONTAINED_IN: return a.contains(v);
      default: return a.equals(v);
    }
  }
}
