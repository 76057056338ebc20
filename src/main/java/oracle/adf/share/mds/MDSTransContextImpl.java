/*
 * Mutable holder for the session and exception that a transaction listener reads; both stay null
 * until their setters run.
 */
package oracle.adf.share.mds;

import oracle.mds.core.MDSSession;

public class MDSTransContextImpl implements MDSTransContext
{
  private MDSSession _session;
  private Exception _exception;

  public MDSSession getMDSSession()
  {
    return _session;
  }

  public void setMDSSession(MDSSession session)
  {
    _session = session;
  }

  public Exception getException()
  {
    return _exception;
  }

  public void setException(Exception exception)
  {
    _exception = exception;
  }
}
