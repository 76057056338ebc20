package oracle.adf.share.mds;

/**
 * The owner of a locked MDS session, handed the operations on it when it registers.
 */
public interface MDSLockedSessionManager extends MDSLockedSessionOperations
{
  /**
   * The manager passes each of its operations on to what it is given here.
   */
  void setMDSLockedSessionOperations(MDSLockedSessionOperations operations);
}
