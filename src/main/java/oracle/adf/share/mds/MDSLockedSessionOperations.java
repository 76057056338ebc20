package oracle.adf.share.mds;

/**
 * What the owner of a locked MDS session may do with it.
 */
public interface MDSLockedSessionOperations
{
  boolean isMDSRefreshNeeded();

  /**
   * Declared to throw so that a failed flush reaches the caller.
   */
  void flushMDSSessionChanges() throws Exception;

  void resetMDSSession();

  void cancelMDSSessionChanges();
}
