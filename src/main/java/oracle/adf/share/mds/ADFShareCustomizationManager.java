package oracle.adf.share.mds;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CustClassList;
import oracle.mds.cust.CustomizationClass;

/**
 * The customization layers of the ADF share documents (adf-config.xml, connections): none by
 * default, or a layer of the application's own when customizations are partitioned by
 * application id.
 */
public class ADFShareCustomizationManager
{
  public static CustClassList getDefaultCustomizationClassList()
  {
    // The list is empty, so documents are read with no customization layer applied.
    return new CustClassList(new CustomizationClass[0]);
  }

  public CustClassList getCustomizationClassList(String applicationId)
  {
    // Builds a new list and layer on each call.
    return new CustClassList(new CustomizationClass[] { new ApplicationCC(applicationId) });
  }

  /**
   * The layer of one application's customizations.
   */
  static class ApplicationCC extends CustomizationClass
  {
    private final String _applicationId;

    ApplicationCC(String applicationId)
    {
      _applicationId = applicationId;
    }

    @Override
    public String getName()
    {
      return "ApplicationId";
    }

    public String[] getValue(RestrictedSession session, MetadataObject mo)
    {
      // Gives the same single value for every session and object, so all of one application's
      // documents share one customization.
      return new String[] { _applicationId };
    }
  }
}
