package oracle.mds.cust;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;

/**
 * Stand-in for the metadata store's CustomizationClass (the product can't be had here): a
 * customization layer, with its name and the values of the layer for the current session.
 */
public abstract class CustomizationClass
{
  public CustomizationClass()
  {
  }

  public CacheHint getCacheHint()
  {
    return CacheHint.USER;
  }

  /**
   * The layer's name; by default the simple name of the class.
   */
  public String getName()
  {
    return getClass().getSimpleName();
  }

  /**
   * The layer values that apply, most specific last, or null for none.
   */
  public abstract String[] getValue(RestrictedSession session, MetadataObject mo);
}
