package oracle.mds.internal;

/**
 * Stand-in for the metadata store's MDSProperties (the product can't be had here): the system
 * property oracle.mds.transactionKeyFailure turns the transaction key check on.
 */
public class MDSProperties
{
  public static boolean getIsTransactionKeyFailureEnabled()
  {
    return Boolean.getBoolean("oracle.mds.transactionKeyFailure");
  }
}
