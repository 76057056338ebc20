package oracle.adf.share;

/**
 * Keys of the failures that ADFShareException reports; each is also the key of its text in
 * oracle.adf.share.config.resources.Messages.
 */
public class ResourceKey
{
  /**
   * Each value must stay equal to its key in the Messages bundle, or ADFShareException shows the
   * key instead of the text.
   */
  public static final String MDS_SESSION_CREATE_ERROR = "MDS_SESSION_CREATE_ERROR";
  public static final String MDS_CUST_CONFIG_ERROR = "MDS_CUST_CONFIG_ERROR";
  public static final String MDS_TENANT_INSTANCE_ERROR = "MDS_TENANT_INSTANCE_ERROR";
  public static final String MDS_CONFIGURATION_ERROR = "MDS_CONFIGURATION_ERROR";
  public static final String MDS_EXCEPTION = "MDS_EXCEPTION";
}
