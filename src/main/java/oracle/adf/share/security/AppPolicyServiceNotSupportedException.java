package oracle.adf.share.security;

/**
 * No application policy service is configured.
 */
public class AppPolicyServiceNotSupportedException extends ADFSecurityRuntimeException
{
  /**
   * The message is taken as given, not looked up as a key.
   */
  public AppPolicyServiceNotSupportedException(String message)
  {
    super(message);
  }
}
