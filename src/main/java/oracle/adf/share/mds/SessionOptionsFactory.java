package oracle.adf.share.mds;

import oracle.mds.core.SessionOptions;

/**
 * Turns the default options of a new MDS session into those the session is made with. The
 * factory in use is the first one named in META-INF/services/oracle.adf.share.mds.SessionOptionsFactory.
 */
public interface SessionOptionsFactory
{
  /**
   * Returns the options the session is made with; returning defaultOptions keeps the defaults.
   */
  SessionOptions createSessionOptions(SessionOptions defaultOptions);
}
