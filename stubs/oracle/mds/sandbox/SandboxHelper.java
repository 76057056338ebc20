package oracle.mds.sandbox;

import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.versioning.VersionContext;

/**
 * Stand-in for the metadata store's SandboxHelper (the product can't be had here).
 * <p>
 * The rule: a sandbox named N exists when the instance's store holds the document
 * {@code /mdssys/sandbox/N/sandbox.xml}.
 */
public class SandboxHelper
{
  private final MDSInstance _instance;

  private SandboxHelper(MDSInstance instance)
  {
    _instance = instance;
  }

  public static SandboxHelper get(MDSInstance instance)
  {
    return new SandboxHelper(instance);
  }

  /**
   * The version context of the sandbox that the usage names.
   *
   * @throws SandboxNotFoundException when the store holds no such sandbox
   */
  public VersionContext createVersionContext(SandboxUsage usage) throws SandboxNotFoundException
  {
    MDSSession session = _instance.createSession(null, null);
    try
    {
      session.getMetadataObject(MOReference.create("/mdssys/sandbox/" + usage.getSandboxName()
                                                   + "/sandbox.xml"));
    }
    catch (MetadataNotFoundException | InvalidReferenceException e)
    {
      throw new SandboxNotFoundException("No sandbox " + usage.getSandboxName());
    }
    return new VersionContext(usage.getSandboxName());
  }
}
