package oracle.mds.sandbox;

import oracle.mds.naming.Namespace;

/**
 * Stand-in for the metadata store's SandboxUsage (the product can't be had here): the sandbox
 * a session is to use, over the given namespaces.
 */
public class SandboxUsage
{
  private final String _sandboxName;
  private final Namespace[] _namespaces;

  private SandboxUsage(String sandboxName, Namespace[] namespaces)
  {
    _sandboxName = sandboxName;
    _namespaces = namespaces;
  }

  public static SandboxUsage createSandboxUsage(String sandboxName, Namespace[] namespaces)
  {
    return new SandboxUsage(sandboxName, namespaces);
  }

  public String getSandboxName()
  {
    return _sandboxName;
  }
}
