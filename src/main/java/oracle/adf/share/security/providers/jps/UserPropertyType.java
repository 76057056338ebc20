package oracle.adf.share.security.providers.jps;

/**
 * The user properties that the security platform's identity store is asked for beside those
 * of its user profile.
 */
public enum UserPropertyType
{
  /**
   * Tenant identifiers, asked for beside the user profile.
   */
  TENANT_GUID, TENANT_NAME
}
