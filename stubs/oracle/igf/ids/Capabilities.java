package oracle.igf.ids;

/**
 * Stand-in for the identity directory's capabilities (part of a sign-in service that can't be
 * had here): the stand-in creates and deletes.
 */
public class Capabilities
{
  /**
   * Both answers are fixed at true in this stub, unlike the identity directory, whose answers
   * depend on what its store supports.
   */
  public boolean isCreateCapable() { return true; }
  public boolean isDeleteCapable() { return true; }
}
