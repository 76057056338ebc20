package oracle.adf.share.security.identitymanagement;

/**
 * A role a user may hold.
 */
public interface ADFRole extends ADFIdentity
{
}
