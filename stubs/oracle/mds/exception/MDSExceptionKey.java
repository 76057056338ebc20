package oracle.mds.exception;

/**
 * Stand-in for the metadata store's MDSExceptionKey (the product can't be had here): the keys
 * of the store's messages.
 */
public class MDSExceptionKey
{
  public static final String DOCUMENT_NOT_EXIST = "MDS-00911";
}
