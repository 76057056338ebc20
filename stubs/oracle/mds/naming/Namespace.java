package oracle.mds.naming;

/**
 * Stand-in for the metadata store's Namespace (the product can't be had here): a path under
 * which documents are kept.
 */
public class Namespace
{
  private final String _path;

  public Namespace(String path)
  {
    _path = path;
  }

  public String getPath()
  {
    return _path;
  }
}
