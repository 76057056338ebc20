package oracle.adf.share.security.policystore;

import java.lang.reflect.Constructor;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.AppPolicyServiceNotSupportedException;
import oracle.adf.share.security.SecurityContext;

/**
 * Helper class to get the appropriate policy service instance. 
 * Certain applications require a comprehensive application level policy service.
 * Some app may want to avoid this feature. 
 * This helper class attempts to get the relevant policy service class and creates
 * an instance. 
 * 
 *
 */
public class PolicyServiceUtil
{

/**
 * Return true if application policy is supported for the current application
 * @return - true if application policy  is supported.
 */
public static boolean isAppPolicySupported()
{
    // Only checks that the environment names a class; the class is neither loaded nor instantiated
    // here.
    return findClassName("oracle.adf.security.application.policy.service") != null;
}


/**
 * Get the application policy service if supported, else throws exception
 * @return application policy service
 *        
 * @throws AppPolicyServiceNotSupportedException if no policy service class is configured
 */
public static AppPolicyService getAppPolicyService() throws AppPolicyServiceNotSupportedException
{
    // The configured value must be a fully qualified class name with a public no-argument
    // constructor, and the class must implement AppPolicyService.
    String clsName = findClassName("oracle.adf.security.application.policy.service");
    if(clsName == null)
    {
        throw new AppPolicyServiceNotSupportedException(ADFSecurityUtil.getMessage("EXC_APP_POLICY_SERVICE_NOT_SUPPORTED") );
    }
    AppPolicyService  appPolicyService = null;   
    // Failures to load, construct or cast are wrapped in the unchecked
    // ADFSecurityRuntimeException. A missing key instead throws the checked not-supported
    // exception.
    try
    {
      Class cls = ClassUtils.forName(clsName);      
      Constructor ctor = cls.getConstructor();
      appPolicyService = (AppPolicyService)ctor.newInstance();
    }

    catch(Exception ex)
    {
        throw new  ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", ex);
    }
    
    return (appPolicyService);
}


/**
 * Get the application policy support if supported, else throws exception
 * @return application policy support
 *        
 * @throws AppPolicyServiceNotSupportedException if no policy support class is configured
 */
public static AppPolicySupport getAppPolicySupport() throws AppPolicyServiceNotSupportedException
{
    // Uses a key separate from the one for the policy service, so support and service are
    // configured independently.
    String clsName = findClassName("oracle.adf.security.application.policy.support");
    if(clsName == null)
    {
        throw new AppPolicyServiceNotSupportedException(ADFSecurityUtil.getMessage("EXC_APP_POLICY_SERVICE_NOT_SUPPORTED") );
    }
    AppPolicySupport  appPolicySupport = null;   
    try
    {
      Class cls = ClassUtils.forName(clsName);      
      Constructor ctor = cls.getConstructor();
      appPolicySupport = (AppPolicySupport)ctor.newInstance();
    }

    catch(Exception ex)
    {
        throw new  ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", ex);
    }
    
    return (appPolicySupport);
}


/**
 * Returns null when the key is absent from the security context environment. Any failure while
 * reading the environment is rethrown as a runtime exception.
 */
static String findClassName(String key)
{
    String clsName = null;
   
    SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
         
    try
    {
      clsName = (String) secCtx.getEnvironment().get(key);
    }
    
    catch(Exception e)
    {
        throw new ADFSecurityRuntimeException("EXC_UNEXPECTED_ERROR", e);
    }
    
    return clsName;
}
}
