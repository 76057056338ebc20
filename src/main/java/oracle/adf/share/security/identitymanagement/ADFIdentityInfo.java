package oracle.adf.share.security.identitymanagement;

import java.util.List;

/**
 * A described role: its names and its members.
 */
public abstract class ADFIdentityInfo implements ADFRole
{
  protected ADFIdentityInfo()
  {
  }

  public abstract String getDisplayName();

  public abstract String getDescription();

  /**
   * Members may be users or roles, since ADFIdentity covers both.
   */
  public abstract List<ADFIdentity> getADFIdentityMembers();
}
