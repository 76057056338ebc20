package oracle.adf.share.mds;

import oracle.mds.core.MDSSession;

/**
 * What a transaction listener is told: the session flushed and the failure, if any.
 */
public interface MDSTransContext
{
  MDSSession getMDSSession();

  /**
   * Null when the flush succeeded; otherwise the failure.
   */
  Exception getException();
}
