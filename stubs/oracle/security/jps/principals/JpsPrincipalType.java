package oracle.security.jps.principals;

/**
 * Stand-in for the security platform's principal types (the product can't be had here).
 */
public enum JpsPrincipalType
{
  JPS_USER, JPS_SYSTEM_USER, JPS_APPLICATION_ROLE, JPS_ENTERPRISE_ROLE, JPS_AUTHENTICATED_ROLE,
  JPS_ANONYMOUS_ROLE
}
