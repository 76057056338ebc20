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
    return encode(credentials, true);
  }

  /**
   * The password attributes of the credentials, separated by ';'.
   */
  public static String encodePasswordAttrsInfo(ADFConnectionCredentialInfo[] credentials)
  {
    return encode(credentials, false);
  }

  /**
   * Appends one attribute per credential with ';' only between entries. For example, user names
   * "u1" and "u2" give "u1;u2", and an empty array gives "".
   */
  private static String encode(ADFConnectionCredentialInfo[] credentials, boolean userNames)
  {
    StringBuilder sb = new StringBuilder();
    for (ADFConnectionCredentialInfo c : credentials)
      sb.append(sb.length() == 0 ? "" : ";")
        .append(userNames ? c.getUserNameAttribute() : c.getPasswordAttribute());
    return sb.toString();
  }
}
