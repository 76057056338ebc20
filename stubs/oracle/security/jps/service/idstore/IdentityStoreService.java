package oracle.security.jps.service.idstore;

/**
 * Stand-in for the security platform's identity store service (a sign-in service that can't be
 * had here).
 */
public class IdentityStoreService
{
}
