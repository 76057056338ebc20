/*
 * Represents an application role built from a Principal, with an optional role category. The name
 * comes from the principal, and the display name and description come from it only when it is a
 * JpsPrincipal. Members are held in an in-memory list filled through addMember, and two roles are
 * equal when their names match.
 */
package oracle.adf.share.security.providers.jps;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.security.identitymanagement.ADFIdentity;
import oracle.adf.share.security.identitymanagement.ADFIdentityType;
import oracle.adf.share.security.policystore.ADFAppRole;
import oracle.security.jps.principals.JpsPrincipal;

public class JpsAppRole extends ADFAppRole {
  /**
   * Returned directly by getADFIdentityMembers, so changes through either path show in both.
   */
  private List<ADFIdentity> _members = new ArrayList();
  private Principal _jpsPrincipal = null;
  private String _roleCategory = null;
  
  public JpsAppRole(Principal principal) {
    _jpsPrincipal = principal;
  }

  public JpsAppRole(Principal principal, String roleCategory) {
    _jpsPrincipal = principal;
    _roleCategory = roleCategory;
  }

  /**
   * @return role name (Principal name)
   */
  public String getName() {
    return (_jpsPrincipal == null) ? null : _jpsPrincipal.getName();
  }

  /**
   * @return role display name.
   */
  public String getDisplayName() {
    // Null unless the principal is a JpsPrincipal.
    return (_jpsPrincipal == null || !(_jpsPrincipal instanceof JpsPrincipal)) ?
            null : ((JpsPrincipal)_jpsPrincipal).getDisplayName();
  }

  /**
   * @return role description.
   */
  public String getDescription() {
    return (_jpsPrincipal == null || !(_jpsPrincipal instanceof JpsPrincipal)) ?
            null : ((JpsPrincipal)_jpsPrincipal).getDescription();
  }

  /**
   * @return identity members.
   */
  public List<ADFIdentity> getADFIdentityMembers() {
    return _members;
  }

  // Add one role member.
  void addMember(ADFIdentity member) {
    _members.add(member);
  }

  /**
   * Compares only names, ignoring category and principal class.
   */
  public boolean equals(Object o) {
    if (o instanceof JpsAppRole)
      return this.getName().equals(((JpsAppRole)o).getName());
    return false;
  }

  /**
   * @return ADFIdentityType
   */
  public ADFIdentityType getType() {
    return ADFIdentityType.APPLICATION_ROLE;
  }
  
  /**
   * Used by JpsAppPolicySupport to obtain the principal for grants and revokes.
   */
  Principal getPrincipal() {
    return _jpsPrincipal;
  }
  
  public String getRoleCategory()
  {
    // Null when the one-argument constructor was used.
    return _roleCategory;
  }
}
