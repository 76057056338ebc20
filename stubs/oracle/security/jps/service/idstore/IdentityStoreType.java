package oracle.security.jps.service.idstore;

/**
 * Stand-in for the security platform's identity store types (a sign-in service that can't be
 * had here).
 */
public enum IdentityStoreType
{
  XML, LDAP
}
