/*
 * An application role's name, display text, description and category.
 */
package oracle.adf.share.security.policystore;

/**
 * An application role.
 */
public interface AppRole
{
  String getName();

  String getDisplayName();

  String getDescription();

  String getRoleCategory();
}
