/*
 * Supplies the default message texts, looked up by message id, for this bundle's base name; {0}
 * marks where a formatted argument goes.
 */
package oracle.adf.share.jndi.resources;

import java.util.ListResourceBundle;

/**
 * Base (English) messages of the metadata store backing of JNDI documents.
 */
public class MDSBackingStoreResBundle extends ListResourceBundle
{
  /**
   * Each row is a key and its text, and keys must be unique.
   */
  static final Object[][] contents =
  {
    { "CHG_EVENT_FAILED", "The change of {0} could not be written to the document." },
    { "EXP_WHILE_GETTING_MUTABLE_OBJECT", "Error while getting the document for update." },
    { "EXP_WHILE_CLEARING_CUSTOMIZATIONS", "Error while clearing the customizations of {0}." }
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
