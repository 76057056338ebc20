package oracle.mds.core;

/**
 * Stand-in for the metadata store's MOKey (the product can't be had here): a document's name
 * and the version of it that was read.
 */
public class MOKey
{
  final String _name;
  final long _version;

  MOKey(String name, long version)
  {
    _name = name;
    _version = version;
  }
}
