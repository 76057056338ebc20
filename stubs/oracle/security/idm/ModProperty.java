package oracle.security.idm;

/**
 * Stand-in for the identity store's ModProperty (part of a sign-in service that can't be had
 * here): a change of one property.
 */
public class ModProperty
{
  public static final int ADD = 1;
  public static final int REPLACE = 2;
  public static final int REMOVE = 3;

  final String _name;
  final Object _value;
  final int _op;

  public ModProperty(String name, Object value, int op)
  {
    _name = name;
    _value = value;
    _op = op;
  }
}
