/*
 * Default message bundle for ADF security: a fixed table mapping keys to English texts, some with
 * MessageFormat placeholders such as {0}. get looks the key up through the standard ResourceBundle
 * mechanism, so a locale-specific bundle of the same base name can supply its text, and falls back
 * to the key itself when no text exists.
 */
package oracle.adf.share.security.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Base (English) messages of ADF security.
 */
public class ADFSecurityMessages extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text; texts with {0} are filled by MessageFormat when passed
   * with params to ADFSecurityRuntimeException's bundle constructor.
   */
  static final Object[][] contents =
  {
    { "EXC_APP_POLICY_SERVICE_NOT_SUPPORTED", "No application policy service is configured." },
    { "EXC_AUTHENTICATION_SERVICE_INIT", "The authentication service could not be created." },
    { "EXC_COMPLEX_SEARCH_NOT_SUPPORTED", "The policy store does not support searches with several filters." },
    { "EXC_ERROR_APPLICATION_POLICY_GRANT", "The permission could not be granted." },
    { "EXC_ERROR_APPLICATION_POLICY_REVOKE", "The permission could not be revoked." },
    { "EXC_ERROR_INVALID_APPROLE", "{0} is not an application role of the user." },
    { "EXC_FAILED_ADD_USER", "The user {0} could not be added." },
    { "EXC_FAILED_DROP_USER", "The user {0} could not be deleted." },
    { "EXC_INIT_ROLE", "The members of the role could not be read." },
    { "EXC_INVALID_SEARCH_PATTERN", "The search pattern is not valid." },
    { "WARN_NO_USERS_PATTERN", "No users match {0}." },
    { "EXC_GET_APPLICATION_POLICY", "The application policy could not be read." },
    { "EXC_GET_POLICYSTORE", "The policy store could not be reached." },
    { "EXC_INVALID_JAAS_CONFIG", "The JAAS login configuration is not valid." },
    { "EXC_INVALID_LOGIN_HANDLER", "No login callback handler was given." },
    { "EXC_INVALID_SEARCH_FILTER", "The search filter is not valid." },
    { "EXC_INVALID_SEARCH_PARAM", "The search parameter is not valid." },
    { "EXC_JAAS_LOGIN", "The login failed." },
    { "EXC_NO_AUTHENTICATION_SERVICE", "No authentication service is configured." },
    { "EXC_UNEXPECTED_AUTHENTICATION_ERROR", "Unexpected error while logging in or out." },
    { "EXC_UNEXPECTED_ERROR", "Unexpected security error." },
    { "EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", "Unexpected error while searching application roles." },
    { "EXC_UNSUPPORTED_AUTHENTICATION_OPERATION", "The authentication service does not offer this operation." }
  };

  public Object[][] getContents()
  {
    return contents;
  }

  public static ResourceBundle getBundle()
  {
    // ResourceBundle.getBundle caches bundles and picks a variant for the default locale, falling
    // back to this class.
    return ResourceBundle.getBundle(ADFSecurityMessages.class.getName());
  }

  /**
   * The message of the key, or the key itself when there is none.
   */
  public static String get(String key)
  {
    ResourceBundle bundle = getBundle();
    // containsKey avoids the MissingResourceException getString would throw; e.g.
    // get("EXC_JAAS_LOGIN") returns "The login failed.", while get("NO_SUCH") returns "NO_SUCH".
    return bundle.containsKey(key) ? bundle.getString(key) : key;
  }
}
