package oracle.adf.share.util;

import oracle.adf.share.connection.metadata.ADFConnectionCredentialInfo;

/**
 * Shared helpers.
 */
public class AdfShareUtils
{
  /**
   * The user name attributes of the credentials, separated by ';'.
   */
  public static String encodeUserNameAttrsInfo(ADFConnectionCredentialInfo[] credentials)
  {
    StringBuilder sb = new StringBuilder();
    for (ADFConnectionCredentialInfo c : credentials)
      sb.append(sb.length() == 0 ? "" : ";").append(c.getUserNameAttribute());
    return sb.toString();
  }

  /**
   * The password attributes of the credentials, separated by ';'.
   */
  public static String encodePasswordAttrsInfo(ADFConnectionCredentialInfo[] credentials)
  {
    StringBuilder sb = new StringBuilder();
    for (ADFConnectionCredentialInfo c : credentials)
      sb.append(sb.length() == 0 ? "" : ";").append(c.getPasswordAttribute());
    return sb.toString();
  }
}
