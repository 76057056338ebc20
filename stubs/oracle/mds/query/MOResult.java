package oracle.mds.query;

import oracle.mds.core.MOReference;

/**
 * Stand-in for the metadata store's MOResult (the product can't be had here): one document a
 * query found.
 */
public class MOResult
{
  private final MOReference _ref;

  MOResult(MOReference ref)
  {
    _ref = ref;
  }

  public MOReference getMOReference()
  {
    return _ref;
  }
}
