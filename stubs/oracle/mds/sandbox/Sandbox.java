package oracle.mds.sandbox;

/**
 * Stand-in for the metadata store's Sandbox (the product can't be had here): a named set of
 * versions kept apart from the base documents.
 */
public class Sandbox
{
  private final String _name;

  Sandbox(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }
}
