package oracle.adf.share.security.policystore;

/**
 * Selects which application role attribute a search or search filter compares against; NAME is
 * mandatory.
 */
public enum AppRoleAttributeType
{
    /**
     * Application role name (logical name). Mandatory attribute.
     */
    NAME,
    /**
     * Description, used to describe the role 
     */
    DESCRIPTION,
    /**
     * Display name associated with application role 
     */
    DISPLAY_NAME,
    /**
     * Application role category is used to specify a grouping of components using RoleCategory
     */
    ROLE_CATEGORY;
}
