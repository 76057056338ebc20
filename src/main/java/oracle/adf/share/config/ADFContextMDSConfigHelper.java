package oracle.adf.share.config;

import oracle.adf.share.ADFContext;

/**
 * Gives an ADF context its MDS instance and session.
 */
public interface ADFContextMDSConfigHelper
{
  /**
   * All three take the ADF context that the instance and session belong to.
   */
  Object createMDSSession(ADFContext context);

  Object getMDSInstance(ADFContext context);

  void releaseMDSInstance(ADFContext context);
}
