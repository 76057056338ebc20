package oracle.security.jps.service.policystore.info;

import java.security.Principal;

/**
 * Stand-in for the security platform's PrincipalEntry (a sign-in service that can't be had
 * here).
 */
public interface PrincipalEntry
{
  Principal getPrincipal();
}
