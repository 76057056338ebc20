/*
 * Contract for an identity store provider: creating, reading, changing and deleting users and
 * roles, managing role membership, listing users, profiles and roles under filters, and reading or
 * saving profile properties. Principals returned by getUserPrincipal, getRolePrincipal, addUser
 * and addRole are the handles the other methods take. The is...Supported methods report which
 * write operations the store allows.
 */
package oracle.adf.share.security.identitymanagement.spi;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.identitymanagement.AttributeFilter;
import oracle.adf.share.security.identitymanagement.Role;
import oracle.adf.share.security.identitymanagement.User;

/**
 * An identity management provider: users, roles, their membership and the users' profiles in
 * an identity store.
 */
public interface IdentityManagement
{
  void initialize();

  User createUser();

  Principal addUser(User user, Credential credential);

  User getUser(Principal principal);

  void modifyUser(Principal principal, User user);

  void deleteUser(Principal principal);

  Principal getUserPrincipal(String username);

  boolean isAddUserSupported();

  boolean isModifyUserSupported();

  boolean isDeleteUserSupported();

  /**
   * filters are AttributeFilter value conditions, in which '*' matches any text.
   */
  ArrayList getUserList(int sizeLimit, AttributeFilter[] filters);

  ArrayList getUserProfileList(int sizeLimit, AttributeFilter[] filters);

  Object getUserProfilePropertyVal(String name, String propName);

  void saveUserProfile(String userName, HashMap values);

  ArrayList getUserList(int sizeLimit, AttributeFilter[] filters, Principal roleRef);

  Role createRole();

  Principal addRole(Role roleDef);

  void modifyRole(Principal roleRef, Role roleDef);

  void deleteRole(Principal roleRef);

  Role getRole(Principal roleRef);

  Principal getRolePrincipal(String roleName);

  void addToRole(Principal roleRef, Principal member);

  void deleteFromRole(Principal roleRef, Principal member);

  ArrayList getRoleList(int sizeLimit, AttributeFilter[] filters);

  boolean isAddRoleSupported();

  boolean isModifyRoleSupported();

  boolean isDeleteRoleSupported();

  /**
   * The anonymous identities are offered both as names and as principals.
   */
  String getAnonymousRoleName();

  Principal getAnonymousRole();

  String getAnonymousUserName();

  Principal getAnonymousUser();
}
