package oracle.adf.share.security.policystore;

import java.security.Permission;
import java.util.List;

import oracle.adf.share.security.search.Comparator;
import oracle.adf.share.security.search.MatcherType;
import oracle.adf.share.security.search.SearchFilter;

/**
 * Optional application policy support capability interface.
 */
abstract public class AppPolicySupport implements AppPolicyService
{

/**
 * Get List of supported role category names.
 * @return List of supported roles category names
 */
abstract public List<String> getRoleCategoryNames();

/**
 * Get List of supported role category objects.
 * @return List of supported roles category objects
 */
abstract public List<AppRoleCategory> getRoleCategories();

/**
 * Get application roles belonging to a role category.
 *  
 * @param roleCategoryName - role category name
 * @return List of application roles of the role category.
 */
abstract public List<ADFAppRole> findAppRolesByRoleCategory(String roleCategoryName);


/**
 * Get List of permissions granted to an application role. 
 * @param appRole - application role
 * @param permissionClassName - permission class name
 * @return List of granted Java security permission objects.
 */
abstract public List<Permission> findGrantedPermissions(AppRole appRole, String permissionClassName);

/**
 * Grant Java security permission to an application role
 * @param appRole - application role
 * @param permission - Java security permission to be granted to the application role.
 */
abstract public void grantPermission(AppRole appRole, Permission permission);

/**
 * Revoke Java security permission previously granted to an application role
 * @param appRole - application role
 * @param permission - Java security permission to be revoked from the application role.
 */
abstract public void revokePermission(AppRole appRole, Permission permission);

/**
 * Search application roles using a pre-defined criteria.
 * 
 * @param attributeValue - attribute value for attribute name and attribute comparison operator specified
 * @param attrType - attribute or properties
 * @param useWildcard - flag to indicate if use wildcard pattern matching.
 *                      If true, comparison operator is 'equals substring', else it is 'equals exactly'.
 *                      
 * @return List of application roles matching the specified attribute criteria.
 */
abstract public List<ADFAppRole> searchAppRoles(
                 String attributeValue,
                 AppRoleAttributeType attrType,
                 boolean useWildcard);

/**
 * Create a search filter for searching application roles using one of the attributes supported.
 * 
 * @param value - attribute or property value
 * @param attrType - attribute or property
 * @param comparator - comparison operator to be applied on attribute value
 * @param matchType - wild card match type.  One of starts_with, ends_with or substring
 * 
 * @return Search filter object using the speified search criteria.
 */
abstract public SearchFilter createSearchFilter(String value, AppRoleAttributeType attrType, 
                   Comparator comparator, MatcherType matchType);


/**
 * Create a search filter for searching application roles using a combination of multiple search filter criteria.
 * The list of filters can be 'ANDed' or 'ORed' using the isAND flag.
 * 
 * @param filters - list of simple filters to be logically combined
 * @param isAnd - true for logical AND seach, else for logical OR search.
 * @param isNegated - true if the filter criteria is negated, else false.
 * 
 * @return Search filter object using the combination of multiple simple filters.
 */
abstract public SearchFilter createSearchFilter(List<SearchFilter> filters,
                                       boolean isAnd, boolean isNegated);


/**
 * Search application roles using a search filter.
 *  
 * @param searchFilter - search filter
 * @return List of application roles matching the filter criteria.
 */
abstract public List<ADFAppRole> searchAppRoles(SearchFilter searchFilter);

/**
 * Flag to indicate if complex search is supported by the persistent store.
 * 
 * @return true if complex search is supported, else false.
 */
abstract public boolean  isComplexSearchSupported();

}
