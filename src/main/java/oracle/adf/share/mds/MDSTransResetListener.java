package oracle.adf.share.mds;

/**
 * Listener told of the outcome of the flush of an MDS transaction. Listeners are kept by class
 * name: one of each class per transaction.
 */
public interface MDSTransResetListener
{
  /**
   * postSuccessfulFlush follows a flush that succeeded, and postFlushException follows one that
   * failed.
   */
  void postSuccessfulFlush(MDSTransContext transCtx);

  void postFlushException(MDSTransContext transCtx);

  /**
   * The client state that the listener carries.
   */
  Object getClientContext();
}
