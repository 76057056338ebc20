package oracle.adf.share.security.identitymanagement;

/**
 * A condition on one attribute of a user or role: its value, in which '*' stands for any text.
 */
public class AttributeFilter
{
  private final String _attribute;
  /**
   * Null until setValue. The attribute name is fixed at construction.
   */
  private String _value;

  public AttributeFilter(String attribute)
  {
    _attribute = attribute;
  }

  public String getAttribute()
  {
    return _attribute;
  }

  public String getValue()
  {
    return _value;
  }

  public void setValue(String value)
  {
    _value = value;
  }
}
