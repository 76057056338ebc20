package oracle.adf.share.security.providers.jps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.policystore.AppRoleAttributeType;
import oracle.adf.share.security.resource.ADFSecurityMessages;
import oracle.adf.share.security.search.Comparator;
import oracle.adf.share.security.search.MatcherType;
import oracle.adf.share.security.search.SearchFilter;
import oracle.security.jps.search.SearchQuery;
import oracle.security.jps.service.policystore.search.AppRoleSearchQuery;
import oracle.security.jps.service.policystore.search.ComparatorType;

/**
 * JPS Search Filter
 *
 * This is JPS search filter implementation. It maps standard ADF search operators to those of the
 * underlying JPS search model
 */
class JpsSearchFilter extends SearchFilter {

  /**
   * Search filter for application roles that turns the ADF attribute, comparator and matcher
   * values into a JPS AppRoleSearchQuery.
   */
  private ADFLogger _adfSecLogger = ADFSecurityUtil.getADFLogger();

  private AppRoleSearchQuery _query = null;

  /**
   * Only these four attributes map; any other attribute gives a null search property in the query.
   */
  private static HashMap<AppRoleAttributeType, AppRoleSearchQuery.SEARCH_PROPERTY> attrMap = new HashMap<AppRoleAttributeType,AppRoleSearchQuery.SEARCH_PROPERTY>(4);
  static {
    attrMap.put(AppRoleAttributeType.NAME, AppRoleSearchQuery.SEARCH_PROPERTY.NAME);
    attrMap.put(AppRoleAttributeType.DESCRIPTION, AppRoleSearchQuery.SEARCH_PROPERTY.DESCRIPTION);
    attrMap.put(AppRoleAttributeType.DISPLAY_NAME, AppRoleSearchQuery.SEARCH_PROPERTY.DISPLAY_NAME);
    attrMap.put(AppRoleAttributeType.ROLE_CATEGORY, AppRoleSearchQuery.SEARCH_PROPERTY.ROLE_CATEGORY);
  }

  /**
   * Only these five comparators map; any other comparator gives a null comparator type.
   */
  private static HashMap<Comparator, ComparatorType> comparatorMap = new HashMap<Comparator, ComparatorType>(5);
  static {
    comparatorMap.put(Comparator.EQUAL_TO, ComparatorType.EQUALITY);
    comparatorMap.put(Comparator.GREATER_THAN, ComparatorType.GREATER_THAN);
    comparatorMap.put(Comparator.LESS_THAN, ComparatorType.LESS_THAN);
    comparatorMap.put(Comparator.GREATER_THAN_OR_EQUAL_TO, ComparatorType.GREATER_THAN_OR_EQUAL_TO);
    comparatorMap.put(Comparator.LESS_THAN_OR_EQUAL_TO, ComparatorType.LESS_THAN_OR_EQUAL_TO);
  }

  /**
   * Only these five matchers map; any other matcher gives a null matcher.
   */
  private static HashMap<MatcherType, SearchQuery.MATCHER> matcherMap = new HashMap<MatcherType, SearchQuery.MATCHER>(5);
  static {
    matcherMap.put(MatcherType.ANY, SearchQuery.MATCHER.ANY);
    matcherMap.put(MatcherType.EXACT, SearchQuery.MATCHER.EXACT);
    matcherMap.put(MatcherType.BEGINS_WITH, SearchQuery.MATCHER.BEGINS_WITH);
    matcherMap.put(MatcherType.CONTAINED_IN, SearchQuery.MATCHER.CONTAINED_IN);
    matcherMap.put(MatcherType.ENDS_WITH, SearchQuery.MATCHER.ENDS_WITH);
  }

  /**
   * Simple filter: exact, equality match on the given attribute.
   */
  JpsSearchFilter(String value, AppRoleAttributeType attrType) {
    this(value, attrType, Comparator.EQUAL_TO, MatcherType.EXACT);
  }

  JpsSearchFilter(String value, AppRoleAttributeType attrType, Comparator comparatorType,
                  MatcherType matcherType) {
    this(value, attrType, comparatorType, matcherType, false);
  }

  /**
   * A null attribute, comparator or matcher defaults to NAME, EQUAL_TO and EXACT, so the lookups
   * below always find a mapping for the defaults.
   */
  JpsSearchFilter(String value, AppRoleAttributeType attrType, Comparator comparatorType,
                  MatcherType matcherType, boolean negation) {
    this.value = value;
    this.attribute = (attrType == null ? AppRoleAttributeType.NAME : attrType);
    this.matcher = (matcherType == null ? MatcherType.EXACT : matcherType);
    this.comparator = (comparatorType == null ? Comparator.EQUAL_TO : comparatorType);
    this.negative = negation;
    // The query is built once here, after all fields are set, because it reads those fields.
    this._query = createAppRoleSearchQuery();
  }

  /**
   * Composite filter combining child queries with OR or AND; every child must itself be a
   * JpsSearchFilter.
   */
  JpsSearchFilter(List<SearchFilter> filters, boolean negation, boolean isOrMatch) {

    List<AppRoleSearchQuery> queries = new ArrayList<AppRoleSearchQuery>(1);

    // 0 = OR, 1 = AND
    this.operator = (isOrMatch) ? 0 : 1;
    this.negative = negation;

    for (SearchFilter f : filters) {
      if (f instanceof JpsSearchFilter) {
        queries.add(((JpsSearchFilter) f).getAppRoleSearchQuery());
        this.filters.add(f);
      } else {
        // A filter of any other type stops construction, so a mixed list can never produce a
        // partial query.
        throw new ADFSecurityRuntimeException(ADFSecurityMessages.get("EXC_INVALID_SEARCH_FILTER"));
      }
    }
    // An empty list still produces a composite query with no children.
    _query = new AppRoleSearchQuery(queries, negation, isOrMatch);
  }

  /**
   * Builds the <code>AppRoleSearchQuery</code> from this filter's attribute,
   * comparator, value and matcher.
   */
  AppRoleSearchQuery createAppRoleSearchQuery() {
    AppRoleSearchQuery query = new AppRoleSearchQuery(getSearchProperty(this.attribute), this.negative,
                                           getComparatorType(this.comparator), this.value,
                                           getMatcher(this.matcher));
    _adfSecLogger.finest("AppRoleSearchQuery:\n" + query.toString());
    return query;
  }

  /**
   * Returns the <code>AppRoleSearchQuery</code> instance that
   * represents this <code>SearchFilter</code> instance
   *
   * @return the Instance of <code>AppRoleSearchQuery</code>
   */
  AppRoleSearchQuery getAppRoleSearchQuery() {
    // Returns the query built at construction; later field changes are not reflected in it.
    _adfSecLogger.finest("AppRoleSearchQuery:\n" + _query.toString());
    return _query;
  }

  /**
   * Maps an {@link oracle.adf.share.security.policystore.AppRoleAttributeType} instance
   * to an instance of {@link SEARCH_PROPERTY}
   * @param attrType The instance of <code>AppRoleAttributeType</code>
   * @return the mapped search property, or null if there is none
   */
  static AppRoleSearchQuery.SEARCH_PROPERTY getSearchProperty(AppRoleAttributeType attrType) {
      return attrMap.get(attrType);
  }

  /**
   * Maps a {@link oracle.adf.share.security.search.Comparator} instance
   * to an instance of {@link ComparatorType}
   * @param comparator The instance of <code>Comparator</code>
   * @return the mapped comparator type, or null if there is none
   */
  static ComparatorType getComparatorType(Comparator comparator) {
    return comparatorMap.get(comparator);
  }

  /**
   * Maps a {@link oracle.adf.share.security.search.MatcherType} instance
   * to an instance of {@link MATCHER}
   * @param matcher The instance of <code>MatcherType</code>
   * @return the mapped matcher, or null if there is none
   */
  static SearchQuery.MATCHER getMatcher(MatcherType matcher) {
    return matcherMap.get(matcher);
  }

}
