/*
 * Supplies the site customization layer, which has the same single value for every session and
 * metadata object.
 */
package oracle.adf.share.config;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;
import oracle.mds.cust.CustomizationClass;

/**
 * The customization layer of the whole site: one value, "site".
 */
public class SiteCC extends CustomizationClass
{
  public SiteCC()
  {
  }

  @Override
  public CacheHint getCacheHint()
  {
    // ALL_USERS fits because the value never depends on the user.
    return CacheHint.ALL_USERS;
  }

  @Override
  public String getName()
  {
    return "site";
  }

  public String[] getValue(RestrictedSession session, MetadataObject mo)
  {
    return new String[] { "site" };
  }
}
