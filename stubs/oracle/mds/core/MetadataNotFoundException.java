package oracle.mds.core;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * Stand-in for the metadata store's MetadataNotFoundException (the product can't be had here):
 * no document is stored under the name.
 */
public class MetadataNotFoundException extends MDSException
{
  public MetadataNotFoundException(String message)
  {
    super(MDSExceptionKey.DOCUMENT_NOT_EXIST, message);
  }
}
