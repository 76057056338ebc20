package oracle.adf.share;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs a test in a plain ADF context of an application whose class path is a temporary
 * folder holding META-INF/adf-config.xml.
 */
public abstract class MDSTestBase
{
  /** An MDS section with a file store under META-INF/store; extra goes inside mds-config. */
  public static String mdsSection(String extra)
  {
    // Tests put store files under META-INF/store in the temporary folder, which is where this
    // relative metadata-path resolves.
    return "<adf-mds-config xmlns='http://xmlns.oracle.com/adf/mds/config' version='11.1.1.000'>"
      + "<mds-config xmlns='http://xmlns.oracle.com/mds/config'><persistence-config>"
      + "<metadata-store-usages><metadata-store-usage id='s'><metadata-store "
      + "class-name='oracle.mds.persistence.stores.file.FileMetadataStore'>"
      + "<property name='metadata-path' value='store'/></metadata-store></metadata-store-usage>"
      + "</metadata-store-usages></persistence-config>" + extra + "</mds-config></adf-mds-config>";
  }

  /**
   * JUnit gives each test a fresh folder.
   */
  @TempDir
  protected File dir;
  private ClassLoader _savedLoader;
  private ADFContext _previous;

  /**
   * Writes the adf-config.xml with these sections and makes a new context current.
   */
  protected ADFContext begin(String sections) throws Exception
  {
    File meta = new File(dir, "META-INF");
    meta.mkdirs();
    Files.writeString(new File(meta, "adf-config.xml").toPath(),
      "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>" + sections + "</adf-config>");
    // The order matters. The new loader must be current before initADFContext so the context reads
    // this test's adf-config.xml.
    _savedLoader = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, _savedLoader));
    // end() puts back the context returned here.
    _previous = ADFContext.initADFContext(null, null, null, null);
    // The default application's scope can still hold configuration from an earlier test. Clearing
    // it forces this folder's config to be read.
    ADFContext.getCurrent().getApplicationScope().clear();
    return ADFContext.getCurrent();
  }

  /**
   * Puts a new context of the same application in place of the current one.
   */
  protected ADFContext next()
  {
    // The new context keeps the shared application scope but starts with a fresh session scope.
    ADFContext.resetADFContext(null);
    ADFContext.initADFContext(null, null, null, null);
    return ADFContext.getCurrent();
  }

  @AfterEach
  void end()
  {
    // begin was never called, so there is nothing to undo.
    if (_savedLoader == null)
      return;
    // Both MDS instances are released by name so the next test builds its own instead of reusing
    // one bound to this test's folder.
    MDSInstance.releaseInstance(DefaultADFContext.DEFAULT_APPLICATION_NAME);
    MDSInstance.releaseInstance("ADFShareRuntime");
    // The scope is cleared before the reset, while this test's context is still current.
    ADFContext.getCurrent().getApplicationScope().clear();
    ADFContext.resetADFContext(_previous);
    Thread.currentThread().setContextClassLoader(_savedLoader);
  }

  /** The document as the current context's session reads it. */
  public static String read(String name) throws Exception
  {
    // read and edit go through the current context's session, so edits made there are visible to
    // read before anything is saved.
    MDSSession session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    return session.getMetadataObject(session.getMOReference(name)).getDocument()
      .getDocumentElement().getAttribute("v");
  }

  /** Sets the root's v attribute of the document in the current context's session. */
  public static MetadataObject edit(String name, String value) throws Exception
  {
    MDSSession session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    // Nothing is saved here. The caller decides when the session's changes are written.
    MetadataObject mo = session.getMutableMO(MOReference.create(name));
    mo.getDocument().getDocumentElement().setAttribute("v", value);
    return mo;
  }

  /** Stores a document whose root has the v attribute, through a session of its own. */
  public static void store(String name, String value) throws Exception
  {
    MDSSession session = ((MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject()).createSession(null, null);
    org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    ((org.w3c.dom.Element)doc.appendChild(doc.createElement("doc"))).setAttribute("v", value);
    session.createMetadataObject(name, doc);
    // flushChanges writes the document to the store, so other sessions and contexts can read it.
    session.flushChanges();
  }
}
