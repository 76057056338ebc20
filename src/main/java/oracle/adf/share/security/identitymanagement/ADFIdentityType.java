package oracle.adf.share.security.identitymanagement;

/**
 * The kinds of identity.
 */
public enum ADFIdentityType
{
  /**
   * USER is the only kind that is not a role.
   */
  USER, ENTERPRISE_ROLE, APPLICATION_ROLE, AUTHENTICATED_ROLE, ANONYMOUS_ROLE
}
