package oracle.mds.core;

/**
 * Stand-in for the metadata store's MetadataExistsException (the product can't be had here).
 */
public class MetadataExistsException extends oracle.mds.exception.MDSException
{
  public MetadataExistsException(String message)
  {
    super(message);
  }
}
