package oracle.adf.share.security.policystore;

import java.util.List;

import oracle.adf.share.security.identitymanagement.ADFRole;

/**
 * The roles granted to the current user.
 */
public interface AppPolicyService
{
  /**
   * The names of all roles the user holds: application, enterprise, authenticated, anonymous.
   */
  List<String> getAllGrantedRoleNames();

  /**
   * The user's roles, application roles nested under the roles they are members of.
   */
  List<ADFRole> getGrantedRoles();
}
