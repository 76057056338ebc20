/*
 * Adapts a policy-store RoleCategoryEntry to AppRoleCategory. The name is passed through
 * unchanged, while the display name and description are trimmed of surrounding whitespace, with
 * null returned as null.
 */
package oracle.adf.share.security.providers.jps;

import oracle.adf.share.security.policystore.AppRoleCategory;
import oracle.security.jps.service.policystore.info.RoleCategoryEntry;

public class JpsAppRoleCategory extends AppRoleCategory {
  private final RoleCategoryEntry _roleCategory;

  public JpsAppRoleCategory(RoleCategoryEntry roleCategory) {
    _roleCategory = roleCategory;
  }

  @Override
  public String getName() {
    return _roleCategory.getName();
  }

  @Override
  public String getDisplayName() {
    String displayName = _roleCategory.getDisplayName();
    return displayName != null ? displayName.trim() : displayName;
  }

  @Override
  public String getDescription() {
    String description = _roleCategory.getDescription();
    return description != null ? description.trim() : description;
  }
}
