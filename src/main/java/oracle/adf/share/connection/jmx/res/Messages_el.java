package oracle.adf.share.connection.jmx.res;

import java.util.ListResourceBundle;

/*  ==============================================================================================
     Class Name   : Messages_el
     Purpose      : Holds Implementation for Muli Language Support for el(Greek) locale
     ============================================================================================ */ 

public class Messages_el extends ListResourceBundle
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
   * The ampersand marks the mnemonic character of the label; keys must match the CONNECTION_*
   * constants below or lookups by constant miss.
   */
  static final Object[][] contents = {{"CONNECTION_USERNAME","Ό&νομα χρήστη:"},{"CONNECTION_PASSWORD","&Κωδικός πρόσβασης:"},};

  public static final String CONNECTION_USERNAME = "CONNECTION_USERNAME";
  public static final String CONNECTION_PASSWORD = "CONNECTION_PASSWORD";
}
