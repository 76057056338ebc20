package oracle.igf.ids;

/**
 * Stand-in for the identity directory's SearchOptions (part of a sign-in service that can't be
 * had here): at most the page size results, or all for 0 or less.
 */
public class SearchOptions
{
  int _pageSize;

  public void setPageSize(int pageSize)
  {
    _pageSize = pageSize;
  }
}
