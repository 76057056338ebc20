package oracle.igf.ids;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the identity directory's ResultSet (part of a sign-in service that can't be had
 * here).
 */
public class ResultSet<T>
{
  private final Iterator<T> _it;

  ResultSet(List<T> found, SearchOptions options)
  {
    _it = (options != null && options._pageSize > 0 && found.size() > options._pageSize
           ? found.subList(0, options._pageSize) : found).iterator();
  }

  public boolean hasMore()
  {
    return _it.hasNext();
  }

  public T getNext()
  {
    return _it.next();
  }

  public void close()
  {
  }
}
