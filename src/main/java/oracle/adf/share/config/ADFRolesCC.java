package oracle.adf.share.config;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;
import oracle.mds.cust.CustomizationClass;

/**
 * The customization layer of roles: its values are the role names set on it.
 */
public class ADFRolesCC extends CustomizationClass
{
  private String[] _values;

  public ADFRolesCC()
  {
  }

  public void setValue(String[] values)
  {
    _values = values;
  }

  @Override
  public CacheHint getCacheHint()
  {
    return CacheHint.MULTI_USER;
  }

  @Override
  public String getName()
  {
    return "role";
  }

  public String[] getValue(RestrictedSession session, MetadataObject mo)
  {
    // Returns the array as set, not a copy. It is null until setValue is called, and the arguments
    // are ignored.
    return _values;
  }
}
