package oracle.adf.share.mds;

/**
 * A failure of an MDS transaction.
 */
public class MDSTransException extends Exception
{
  /**
   * Carries only a message and keeps no cause.
   */
  public MDSTransException(String message)
  {
    super(message);
  }
}
