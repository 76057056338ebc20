package oracle.adf.share.security.policystore;

import oracle.adf.share.security.identitymanagement.ADFIdentityInfo;

/**
 * Interface definition of application role component.
 * An application role identity can have parent and children and supports basic identity information.
 * 
 */
abstract public class ADFAppRole extends ADFIdentityInfo implements AppRole
{

}
