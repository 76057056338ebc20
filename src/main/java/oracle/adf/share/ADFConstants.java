package oracle.adf.share;

/**
 * Names shared by the ADF web tier.
 */
public class ADFConstants
{
  /** The path, under the application's context path, of the servlet that logs users in and out. */
  public static final String AUTH_SERVLET_NAME = "authenticate";
  /** The login parameter naming where to go after a successful login. */
  public static final String AUTH_SUCCESS_URL = "successUrl";
  /** The logout parameter naming where to go after the logout. */
  public static final String AUTH_RETURN_URL = "returnUrl";
}
