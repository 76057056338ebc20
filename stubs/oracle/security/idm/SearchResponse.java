package oracle.security.idm;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the identity store's SearchResponse (part of a sign-in service that can't be had
 * here).
 */
public class SearchResponse
{
  private final Iterator<Identity> _it;

  SearchResponse(List<Identity> found)
  {
    _it = found.iterator();
  }

  public boolean hasNext() throws IMException
  {
    return _it.hasNext();
  }

  public Identity next() throws IMException
  {
    return _it.next();
  }

  public void close() throws IMException
  {
  }
}
