package oracle.security.jps.service.policystore;

/**
 * Stand-in for the security platform's PolicyStoreType (a sign-in service that can't be had
 * here).
 */
public enum PolicyStoreType
{
  XML, LDAP, DB
}
