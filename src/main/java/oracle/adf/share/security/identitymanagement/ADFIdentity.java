package oracle.adf.share.security.identitymanagement;

/**
 * A user or a role.
 */
public interface ADFIdentity
{
  String getName();

  /**
   * USER for users, one of the role kinds for roles.
   */
  ADFIdentityType getType();
}
