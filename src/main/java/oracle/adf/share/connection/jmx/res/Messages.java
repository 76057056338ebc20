package oracle.adf.share.connection.jmx.res;

import java.util.ListResourceBundle;

/*  ==============================================================================================
     Class Name   : Messages
     Purpose      : Base (English) messages of the JMX connection; the locale files translate them
     ============================================================================================ */

public class Messages extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * The ampersand marks the mnemonic of the label.
   */
  static final Object[][] contents = {{"CONNECTION_USERNAME","&User Name:"},{"CONNECTION_PASSWORD","&Password:"},};

  /**
   * These constants name the keys in contents. Renaming one means renaming the matching entry, or
   * the lookup fails.
   */
  public static final String CONNECTION_USERNAME = "CONNECTION_USERNAME";
  public static final String CONNECTION_PASSWORD = "CONNECTION_PASSWORD";
}
