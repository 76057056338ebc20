package oracle.adf.share.jndi;

import javax.naming.RefAddr;

/**
 * An address of a reference that holds a metadata attribute of the connection.
 */
public class MetadataRefAddr extends RefAddr
{
  private final String _value;

  /**
   * The value may be null; getContent then returns null.
   */
  public MetadataRefAddr(String type, String value)
  {
    super(type);
    _value = value;
  }

  public Object getContent()
  {
    return _value;
  }
}
