package oracle.mds.config;

import java.util.Arrays;

import oracle.mds.cust.CustClassList;

/**
 * Stand-in for the metadata store's CustConfig (the product can't be had here): which
 * customization layers apply to which documents.
 */
public class CustConfig
{
  /** No customization applies to any document. */
  public static final CustConfig NO_CUSTOMIZATIONS = new CustConfig();

  private final CustClassListMapping[] _mappings;

  private CustConfig()
  {
    _mappings = new CustClassListMapping[0];
  }

  public CustConfig(CustClassListMapping[] mappings) throws MDSConfigurationException
  {
    if (mappings == null)
      throw new MDSConfigurationException("No customization mappings");
    _mappings = mappings.clone();
  }

  public CustClassListMapping[] getMappings()
  {
    return _mappings.clone();
  }

  /**
   * The layers of the longest mapped path that the document lies under, or null.
   */
  public CustClassList getCustClassList(String docName)
  {
    CustClassListMapping best = null;
    for (CustClassListMapping m : _mappings)
    {
      String p = m.getPath();
      if ((docName.startsWith(p.endsWith("/") ? p : p + "/") || docName.equals(p))
          && (best == null || p.length() > best.getPath().length()))
        best = m;
    }
    return best == null ? null : best.getCustClassList();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CustConfig && Arrays.equals(_mappings, ((CustConfig)o)._mappings);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(_mappings);
  }
}
