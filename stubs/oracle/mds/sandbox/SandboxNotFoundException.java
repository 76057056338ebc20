package oracle.mds.sandbox;

/**
 * Stand-in for the metadata store's SandboxNotFoundException (the product can't be had here).
 */
public class SandboxNotFoundException extends oracle.mds.exception.MDSException
{
  public SandboxNotFoundException(String message)
  {
    super(message);
  }
}
