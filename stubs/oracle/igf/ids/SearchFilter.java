package oracle.igf.ids;

/**
 * Stand-in for the identity directory's SearchFilter (part of a sign-in service that can't be
 * had here): an attribute compared with a value (ignoring case; * stands for any text), or
 * filters combined with AND or OR.
 */
public class SearchFilter
{
  public enum Operator
  {
    EQUALS, NOT_EQUALS, BEGINS_WITH, CONTAINS
  }

  public enum LogicalOp
  {
    AND, OR
  }

  private final String _attribute;
  private final Operator _op;
  private final String _value;
  private final LogicalOp _logicalOp;
  private final SearchFilter[] _children;

  public SearchFilter(String attribute, Operator op, String value)
  {
    _attribute = attribute;
    _op = op;
    _value = value;
    _logicalOp = null;
    _children = null;
  }

  public SearchFilter(LogicalOp op, SearchFilter[] children)
  {
    _attribute = null;
    _op = null;
    _value = null;
    _logicalOp = op;
    _children = children;
  }

  boolean matches(Entity entity)
  {
    if (_children != null)
    {
      for (SearchFilter f : _children)
        if (f.matches(entity) == (_logicalOp == LogicalOp.OR))
          return _logicalOp == LogicalOp.OR;
      return _logicalOp != LogicalOp.OR;
    }
    Object actual = entity.getAttributeValue(_attribute);
    if (actual == null || _value == null)
      return false;
    String a = actual.toString().toLowerCase(), v = _value.toLowerCase();
    switch (_op)
    {
      case BEGINS_WITH: return a.startsWith(v);
      case CONTAINS: return a.contains(v);
      default:
        boolean eq = a.matches(("\\Q" + v + "\\E").replace("*", "\\E.*\\Q"));
        return _op == Operator.NOT_EQUALS ? !eq : eq;
    }
  }
}
