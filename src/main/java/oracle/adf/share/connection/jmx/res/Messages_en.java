package oracle.adf.share.connection.jmx.res;

/*  ==============================================================================================
     Class Name   : Messages_en
     Purpose      : Holds Implementation for Muli Language Support for en(English) locale
     ============================================================================================ */ 
   
public class Messages_en extends Messages{}
