package oracle.adf.share.security.policystore;

/**
 * Roles category is used to categorize application roles.
 * Administrator can use role category to assign a usage context to a role.
 * e.g, 'global' role category may be mapped to an application role as a top level role. 
 * Logged in user must have this role in the subject.  All apps in the domain may use this role.   
 * 
 */
abstract public class AppRoleCategory
{
/**
 * Get role category name (logical name)
 * @return role category name
 */
abstract public String getName();

/**
 * Get role category display name
 * @return role category display name
 */
abstract public String getDisplayName();

/**
 * Get role category description. This may be combination of localized string and / or static text.
 * @return role category description
 */
abstract public String getDescription();

}
