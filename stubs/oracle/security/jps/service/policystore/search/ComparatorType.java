package oracle.security.jps.service.policystore.search;

/**
 * Stand-in for the security platform's ComparatorType (a sign-in service that can't be had
 * here).
 */
public enum ComparatorType
{
  EQUALITY, GREATER_THAN, LESS_THAN, GREATER_THAN_OR_EQUAL_TO, LESS_THAN_OR_EQUAL_TO
}
