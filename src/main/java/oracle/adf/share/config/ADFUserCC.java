package oracle.adf.share.config;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;
import oracle.mds.cust.CustomizationClass;

/**
 * The customization layer of one user: its value is the user name set on it.
 */
public class ADFUserCC extends CustomizationClass
{
  private String _value;

  public ADFUserCC()
  {
  }

  public void setValue(String value)
  {
    _value = value;
  }

  @Override
  public CacheHint getCacheHint()
  {
    return CacheHint.USER;
  }

  @Override
  public String getName()
  {
    return "user";
  }

  public String[] getValue(RestrictedSession session, MetadataObject mo)
  {
    // Null until setValue is called. After that, each call returns a new one-element array, so a
    // caller changing it does not affect this object.
    return _value == null ? null : new String[] { _value };
  }
}
