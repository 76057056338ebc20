/*
 * Holds the English texts of the diagnostic dump messages, looked up by key through
 * ListResourceBundle.
 */
package oracle.adf.share.dfw.dump.resources;

import java.util.ListResourceBundle;

/**
 * Base (English) messages of the ADF diagnostic dumps.
 */
public class Messages extends ListResourceBundle
{
  static final Object[][] contents =
  {
    { "JARS_MANIFEST_DUMP_PATH", "Jars version dump written to" },
    { "ERROR_DURING_DUMP_CREATION", "Error while creating the dump: " }
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
