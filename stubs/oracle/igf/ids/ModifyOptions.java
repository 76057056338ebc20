package oracle.igf.ids;

import java.security.Principal;

/**
 * Stand-in for the identity directory's ModifyOptions (part of a sign-in service that can't be
 * had here): the user on whose behalf a change is made.
 */
public class ModifyOptions
{
  private Principal _authUser;

  public void setAuthUser(Principal user)
  {
    _authUser = user;
  }
}
