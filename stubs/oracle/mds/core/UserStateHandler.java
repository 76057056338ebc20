package oracle.mds.core;

/**
 * Stand-in for the metadata store's UserStateHandler (the product can't be had here): where a
 * session keeps state of its user.
 */
public interface UserStateHandler
{
  Object getAttribute(String name);

  void setAttribute(String name, Object value);
}
