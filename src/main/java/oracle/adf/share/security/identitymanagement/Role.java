/*
 * An enterprise role with a name and an ordered list of member principals added one at a time.
 */
package oracle.adf.share.security.identitymanagement;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

/**
 * A role of the identity store (an enterprise role), with its members.
 */
public class Role implements ADFRole
{
  private String _name;
  private final List<Principal> _members = new ArrayList<Principal>();

  public Role()
  {
  }

  public Role(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public ADFIdentityType getType()
  {
    return ADFIdentityType.ENTERPRISE_ROLE;
  }

  public Principal[] getMembers()
  {
    // Returns a new array each time, so changes to it leave the role untouched; a member added
    // twice appears twice.
    return _members.toArray(new Principal[0]);
  }

  public void addMember(Principal member)
  {
    _members.add(member);
  }
}
