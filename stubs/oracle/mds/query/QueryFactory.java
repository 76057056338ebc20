package oracle.mds.query;

import oracle.mds.core.MDSSession;

/**
 * Stand-in for the metadata store's QueryFactory (the product can't be had here).
 */
public class QueryFactory
{
  public static MOQuery createMOQuery(MDSSession session, NameCondition condition)
  {
    return new MOQuery(session, condition);
  }
}
