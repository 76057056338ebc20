package oracle.as.management.tracing;

/**
 * Stand-in for the tracing service's TraceInfo (the service can't be had here): an active trace
 * of the requests whose attribute has a value.
 */
public class TraceInfo
{
  private final String _attrName;
  private final Object _attrValue;

  public TraceInfo(String attrName, Object attrValue)
  {
    _attrName = attrName;
    _attrValue = attrValue;
  }

  public String getAttrName()
  {
    return _attrName;
  }

  public Object getAttrValue()
  {
    return _attrValue;
  }
}
