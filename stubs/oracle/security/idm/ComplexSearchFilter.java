package oracle.security.idm;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's ComplexSearchFilter (part of a sign-in service that can't
 * be had here): its filters combined with AND (operator 1) or OR (operator 2); with no filters,
 * everything matches.
 */
public class ComplexSearchFilter extends SearchFilter
{
  public static final int AND = 1;
  public static final int OR = 2;

  private final SearchFilter[] _filters;
  private final int _op;

  ComplexSearchFilter(SearchFilter[] filters, int op)
  {
    _filters = filters;
    _op = op;
  }

  boolean matches(JaznData.Entry entry)
  {
    if (_filters.length == 0)
      return true;
    for (SearchFilter f : _filters)
      if (f.matches(entry) == (_op == OR))
        return _op == OR;
    return _op != OR;
  }
}
