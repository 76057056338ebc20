package oracle.adf.share.connection.jmx.res;

import java.util.ListResourceBundle;

/*  ==============================================================================================
     Class Name   : Messages_zh_TW
     Purpose      : Holds Implementation for Muli Language Support for zh_TW(Chinese (Traditional)) locale
     ============================================================================================ */ 

public class Messages_zh_TW extends ListResourceBundle
{
  /**
   * Overriden getContents method which return's array of Messages
   * @return array of messages 
   */  
  public Object[][] getContents()
  {
    // ListResourceBundle reads this array when it builds its lookup table, so the pair keys here
    // are the only keys the bundle answers to.
    return contents;
  }

  /**
   * The ampersand before the Latin letter in parentheses marks the mnemonic; keys must match the
   * CONNECTION_* constants below or lookups miss.
   */
  static final Object[][] contents = {{"CONNECTION_USERNAME","使用者名稱(&U):"},{"CONNECTION_PASSWORD","密碼(&P):"},};

  public static final String CONNECTION_USERNAME = "CONNECTION_USERNAME";
  public static final String CONNECTION_PASSWORD = "CONNECTION_PASSWORD";
}
