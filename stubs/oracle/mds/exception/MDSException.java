package oracle.mds.exception;

/**
 * Stand-in for the metadata store's MDSException (the product can't be had here): the root of
 * the store's checked exceptions, with the key of its message.
 */
public class MDSException extends Exception
{
  private final Object _key;

  public MDSException(String message)
  {
    this(null, message);
  }

  public MDSException(Object key, String message)
  {
    super(message);
    _key = key;
  }

  public Object getErrorMsgKey()
  {
    return _key;
  }
}
