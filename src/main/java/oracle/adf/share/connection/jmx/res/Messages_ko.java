package oracle.adf.share.connection.jmx.res;

import java.util.ListResourceBundle;

/*  ==============================================================================================
     Class Name   : Messages_ko
     Purpose      : Holds Implementation for Muli Language Support for ko(Korean) locale
     ============================================================================================ */ 

public class Messages_ko extends ListResourceBundle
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
  static final Object[][] contents = {{"CONNECTION_USERNAME","사용자 이름(&U):"},{"CONNECTION_PASSWORD","비밀번호(&P):"},};

  public static final String CONNECTION_USERNAME = "CONNECTION_USERNAME";
  public static final String CONNECTION_PASSWORD = "CONNECTION_PASSWORD";
}
