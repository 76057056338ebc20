package oracle.adf.share.mds;

/**
 * A locked session manager that hands each operation to the transaction manager it was
 * registered with.
 */
public class MDSLockedSessionManagerImpl implements MDSLockedSessionManager
{
  /**
   * Must be set before any operation runs; until then every delegate call throws
   * NullPointerException.
   */
  private MDSLockedSessionOperations _operations;

  public MDSLockedSessionManagerImpl()
  {
  }

  public void setMDSLockedSessionOperations(MDSLockedSessionOperations operations)
  {
    _operations = operations;
  }

  public boolean isMDSRefreshNeeded()
  {
    return _operations.isMDSRefreshNeeded();
  }

  public void flushMDSSessionChanges() throws Exception
  {
    _operations.flushMDSSessionChanges();
  }

  public void resetMDSSession()
  {
    _operations.resetMDSSession();
  }

  public void cancelMDSSessionChanges()
  {
    _operations.cancelMDSSessionChanges();
  }
}
