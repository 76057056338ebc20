package oracle.adf.share.mds;

import oracle.mds.naming.Namespace;

/**
 * The namespaces a sandbox covers: all customization documents.
 */
public class SandboxNamespaceConfig
{
  public static Namespace[] getNameSpaces()
  {
    // The root namespace covers every document. Each call returns a new array.
    return new Namespace[] { new Namespace("/") };
  }
}
