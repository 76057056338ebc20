/*
 * Describes one search criterion: a value, how to match it, which app role attribute to test, and
 * whether the result is negated. Subclasses fill the protected fields, and readers use the
 * getters. Nested filters in the list, joined by OR or AND, build compound queries.
 */
package oracle.adf.share.security.search;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.security.policystore.AppRoleAttributeType;

public abstract class SearchFilter {
    
    protected String value;
    /**
     * Without changes, a filter is an exact match on the role name, ORed with its siblings, not
     * negated; comparator starts as null.
     */
    protected MatcherType matcher = MatcherType.EXACT;
    protected AppRoleAttributeType attribute = AppRoleAttributeType.NAME;
    protected Comparator comparator;
    protected int operator = OPERATOR_TYPE_OR;
    protected boolean negative = false;
    protected List<SearchFilter> filters = new ArrayList<SearchFilter>(1);
    protected boolean isComplexQuery = false;
    protected static final int OPERATOR_TYPE_OR = 0;
    protected static final int OPERATOR_TYPE_AND = 1;
    
    public SearchFilter() {
    }
    
    /**
     * Returns the list field itself, so changes made through it change this filter.
     */
    public List<SearchFilter> getSearchFilters() {
        
        return this.filters;    
        
    }
    public String getValue() {
        
        return this.value;
    }
    
    public AppRoleAttributeType getAppRoleAttributeType() {
        
        return this.attribute;
        
    }
    
    public Comparator getComparator() {
        
        return this.comparator;    
    }

    public MatcherType getMatcherType() {
        
        return this.matcher;
    }
        
    public boolean isNegativeMatch() {
        
        return this.negative;
        
    }
        
    /**
     * Only the value 0 counts as OR and only 1 as AND, so any other operator value makes both
     * tests false.
     */
    public boolean isORMatch() {
        
        return (this.operator == OPERATOR_TYPE_OR ? true : false);
        
    }
   
    public boolean isANDMatch() {
        
        
        return (this.operator == OPERATOR_TYPE_AND ? true : false);
    }  
}
