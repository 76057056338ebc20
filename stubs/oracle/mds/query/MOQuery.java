package oracle.mds.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.naming.InvalidReferenceException;

/**
 * Stand-in for the metadata store's MOQuery (the product can't be had here): the documents that
 * a session sees whose names match the condition.
 */
public class MOQuery
{
  private final MDSSession _session;
  private final NameCondition _condition;

  MOQuery(MDSSession session, NameCondition condition)
  {
    _session = session;
    _condition = condition;
  }

  public Iterator<MOResult> execute()
  {
    List<MOResult> results = new ArrayList<MOResult>();
    for (String name : _session.getDocumentNames())
    {
      if (_condition.matches(name))
      {
        try
        {
          results.add(new MOResult(MOReference.create(name)));
        }
        catch (InvalidReferenceException e)
        {
          throw new IllegalStateException(e);
        }
      }
    }
    return results.iterator();
  }
}
