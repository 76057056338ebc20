package oracle.adf.share.security.identitymanagement.spi;

import oracle.adf.share.security.identitymanagement.UserProfileType;

/**
 * An identity management provider that also reads profile properties by type.
 */
public interface IdentityManagement2 extends IdentityManagement
{
  /**
   * Same as the String overload, but the property is named by type.
   */
  Object getUserProfilePropertyVal(String name, UserProfileType type);
}
