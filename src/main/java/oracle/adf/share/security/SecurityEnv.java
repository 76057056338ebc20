package oracle.adf.share.security;

/**
 * Keys and values of a security context's environment.
 */
public class SecurityEnv
{
  /**
   * Environment key naming the security provider type; JPS is one value.
   */
  public static final String PROVIDER_TYPE = "oracle.adf.security.provider.type";
  public static final String PROVIDER_JPS = "JPS";
}
