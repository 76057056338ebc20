/*
 * Holds the English texts of the configuration and metadata session messages as a
 * ListResourceBundle, which builds its key lookup from the array getContents returns.
 */
package oracle.adf.share.config.resources;

import java.util.ListResourceBundle;

/**
 * Base (English) messages of the ADF configuration and metadata session code.
 */
public class Messages extends ListResourceBundle
{
  /**
   * Each row pairs a message key with its text; {0} and {1} are arguments filled in, in that
   * order, when a message is formatted. A locale bundle of the same base name only needs the keys
   * it translates, because missing keys fall back to this bundle.
   */
  static final Object[][] contents =
  {
    { "MDS_GLOBAL_TENANT_WARNING", "{0}: no enterprise id is set, so the global MDS instance is used in a multi-tenant application." },
    { "ADFCONTEXT_ENTERPRISE_ERROR", "Could not get the MDS instance of the enterprise: {0} (enterprise id {1}, name {2})." },
    { "MDS_SESSION_CREATE_ERROR", "Could not create the MDS session." },
    { "MDS_CUST_CONFIG_ERROR", "Could not build the customization configuration of the MDS session." },
    { "MDS_TENANT_INSTANCE_ERROR", "Could not get the MDS instance of the tenant." },
    { "MDS_CONFIGURATION_ERROR", "Error in the MDS configuration: " },
    { "MDS_EXCEPTION", "MDS error: " },
    { "MDS_LOCK_SESS_REGISTERED", "A locked MDS session manager is registered already." },
    { "MDS_UNFLUSHED_CHANGES", "The MDS session has changes that were not flushed; they are cancelled." },
    { "MDS_LOCK_SESS_OPER", "{0} was called on a locked MDS session." },
    { "MDS_TRANSMGR_INST", "The MDSTransManager instance can not be handed out while the MDS session is locked." },
    { "MDS_SESSION_CHANGED", "The current MDS session has changes that were not flushed." },
    { "MDS_ENTERPRISE_CUSTOMIZATION_WARNING", "{0} is deprecated." },
    { "ADFCONTEXT_SESSOPT_SBOX_ERR", "Sandbox {0} was not found." },
    { "ADFCONTEXT_SESSOPT_CREATE_ERR", "Could not create the MDS session options." }
  };

  public Object[][] getContents()
  {
    // The shared array is returned as is, and ListResourceBundle reads it once.
    return contents;
  }
}
