package oracle.mds.core;

import oracle.mds.naming.InvalidReferenceException;

/**
 * Stand-in for the metadata store's MOReference (the product can't be had here): the absolute
 * name of a document.
 */
public class MOReference
{
  private final String _absPath;

  MOReference(String absPath)
  {
    _absPath = absPath;
  }

  public static MOReference create(String absPath) throws InvalidReferenceException
  {
    if (absPath == null || !absPath.startsWith("/"))
      throw new InvalidReferenceException("Not an absolute document name: " + absPath);
    return new MOReference(absPath);
  }

  public String getAbsoluteName()
  {
    return _absPath;
  }

  @Override
  public String toString()
  {
    return _absPath;
  }
}
