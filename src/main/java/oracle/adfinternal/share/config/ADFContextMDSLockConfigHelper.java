package oracle.adfinternal.share.config;

/**
 * Makes the MDS sessions that a helper creates locked ones.
 */
public interface ADFContextMDSLockConfigHelper
{
  /**
   * After this call, the sessions the helper creates are locked ones.
   */
  void useLockedMDSSession();

  /**
   * Whether those sessions are locked.
   */
  boolean isMDSSessionLocked();
}
