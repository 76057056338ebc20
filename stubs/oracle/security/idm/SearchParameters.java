package oracle.security.idm;

/**
 * Stand-in for the identity store's SearchParameters (part of a sign-in service that can't be
 * had here): a filter, and whether users (0) or roles (1) are searched.
 */
public class SearchParameters
{
  public static final int SEARCH_USERS_ONLY = 0;
  public static final int SEARCH_ROLES_ONLY = 1;

  SearchFilter _filter;
  int _type;

  public SearchParameters()
  {
  }

  public SearchParameters(SearchFilter filter, int type)
  {
    _filter = filter;
    _type = type;
  }

  public void setFilter(SearchFilter filter)
  {
    _filter = filter;
  }
}
