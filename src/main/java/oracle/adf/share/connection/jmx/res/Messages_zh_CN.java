package oracle.adf.share.connection.jmx.res;

import java.util.ListResourceBundle;

/*  ==============================================================================================
     Class Name   : Messages_zh_CN
     Purpose      : Holds Implementation for Muli Language Support for zh_CN(Chinese (simplified)) locale
     ============================================================================================ */ 

public class Messages_zh_CN extends ListResourceBundle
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
  static final Object[][] contents = {{"CONNECTION_USERNAME","用户名(&U):"},{"CONNECTION_PASSWORD","口令(&P):"},};

  public static final String CONNECTION_USERNAME = "CONNECTION_USERNAME";
  public static final String CONNECTION_PASSWORD = "CONNECTION_PASSWORD";
}
