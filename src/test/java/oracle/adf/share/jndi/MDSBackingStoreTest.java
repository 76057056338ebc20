/*
 * Checks that JNDI connections bound through AdfInitialContext live in a connections.xml document
 * inside the MDS file store under dir/META-INF/store. Each test writes the starting document with
 * storeFile, works through a context and then reads the stored text, or looks names up again after
 * next(). The tests cover binding, rebinding, renaming and unbinding, and refusal of writes when
 * the environment or the store is read-only. They also cover binds going to an application's
 * partition copy, domain connections read from another configuration's store, and a domain config
 * that picks up a change flushed through an MDS session.
 */
package oracle.adf.share.jndi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import oracle.adf.share.ADFContext;
import oracle.adf.share.DefaultADFContext;
import oracle.adf.share.MDSTestBase;
import oracle.adf.share.domain.config.ADFDomainConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class MDSBackingStoreTest extends MDSTestBase
{
  /**
   * Root element in the ADF JNDI namespace; %s takes the Reference elements, and an empty string
   * gives a document with no connections.
   */
  private static final String REFERENCES = "<References xmlns='http://xmlns.oracle.com/adf/jndi'>%s</References>";

  /**
   * Each reference carries one "host" address, which the tests read back through
   * get("host").getContent().
   */
  private static Reference ref(String host)
  {
    Reference ref = new Reference("java.lang.String");
    ref.add(new StringRefAddr("host", host));
    return ref;
  }

  /**
   * PROVIDER_URL names the connections document relative to the store root, the same path
   * storeFile writes.
   */
  private static Hashtable env()
  {
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, "META-INF/connections.xml");
    return env;
  }

  private void storeFile(String path, String text) throws Exception
  {
    File f = new File(dir, "META-INF/store/" + path);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
  }

  private String stored(String path) throws Exception
  {
    return Files.readString(new File(dir, "META-INF/store/" + path).toPath());
  }

  @Test
  void connectionsAreKeptInTheStore() throws Exception
  {
    begin(mdsSection(""));
    storeFile("META-INF/connections.xml", String.format(REFERENCES, ""));
    Context first = new AdfInitialContext(env());
    first.bind("c1", ref("h1"));
    first.bind("c2", ref("h2"));
    // The bind is already in the file when it is read straight after, with no explicit flush.
    assertTrue(stored("META-INF/connections.xml").contains("name=\"c2\""));
    // Listing an unknown name fails with NameNotFoundException, and listing bindings under a bound
    // connection fails with NotContextException.
    assertThrows(NameNotFoundException.class, () -> first.list("noSuchConn"));
    assertThrows(NotContextException.class, () -> first.listBindings("c1"));

    next();
    Context ctx = new AdfInitialContext(env());
    assertEquals("h1", ((Reference)ctx.lookup("c1")).get("host").getContent());
    ctx.rebind("c1", ref("h9"));
    ctx.rename("c2", "c3");
    String text = stored("META-INF/connections.xml");
    // Rebind replaces the host, and rename removes the old name from the stored text.
    assertTrue(text.contains("h9") && !text.contains("h1"), text);
    assertTrue(text.contains("name=\"c3\"") && !text.contains("name=\"c2\""), text);
    ctx.unbind("c3");
    assertFalse(stored("META-INF/connections.xml").contains("c3"));

    next();
    assertEquals("h9", ((Reference)new AdfInitialContext(env()).lookup("c1")).get("host").getContent());
  }

  @Test
  void eachEnvironmentAndEachContextGetsItsOwnConnectionsContext() throws Exception
  {
    begin(mdsSection(""));
    storeFile("META-INF/connections.xml", String.format(REFERENCES, ""));
    Hashtable readOnly = env();
    // Read-only for this environment only; the context made next with the plain environment can
    // still bind.
    readOnly.put("oracle.adf.share.jndi.DocumentBackingStore.isReadOnly", "true");
    assertThrows(OperationNotSupportedException.class, () -> new AdfInitialContext(readOnly).bind("c0", ref("h0")));
    Context ctx = new AdfInitialContext(env());
    assertFalse(ctx.list("").hasMore());

    next();
    // The context made before next() still binds and writes through, and a later context lists the
    // new name.
    ctx.bind("late", ref("h1"));
    assertTrue(stored("META-INF/connections.xml").contains("name=\"late\""));
    next();
    assertEquals("late", new AdfInitialContext(env()).list("").next().getName());
  }

  @Test
  void aPartitionedApplicationBindsIntoItsOwnCopy() throws Exception
  {
    // With adfAppUID app1 and partitioning on, binds go to the copy under
    // mdssys/cust/ApplicationId/app1 and the base document is left as written.
    begin(mdsSection("") + "<adf-properties-child xmlns='http://xmlns.oracle.com/adf/config/properties'>"
      + "<adf-property name='adfAppUID' value='app1'/>"
      + "<adf-property name='partition_customizations_by_application_id' value='true'/></adf-properties-child>");
    String base = String.format(REFERENCES, "<Reference name='baseOnly' className='java.lang.String'/>");
    storeFile("META-INF/connections.xml", base);
    storeFile("mdssys/cust/ApplicationId/app1/META-INF/connections.xml",
      String.format(REFERENCES, "<Reference name='appOnly' className='java.lang.String'/>"));
    new AdfInitialContext(env()).bind("b", ref("h1"));
    assertEquals(base, stored("META-INF/connections.xml"), "the base stays");
    next();
    NamingEnumeration<NameClassPair> names = new AdfInitialContext(env()).list("");
    // A later listing gives appOnly then b: the copy's entries, without baseOnly from the base.
    assertEquals("appOnly b", names.next().getName() + " " + names.next().getName());
  }

  @Test
  void aNamedConfigurationsDomainConnectionsComeFromItsStore() throws Exception
  {
    begin(mdsSection(""));
    File other = new File(dir, "other/adf-config.xml");
    other.getParentFile().mkdirs();
    // The second configuration points its metadata path at "theirs", so its domain config is read
    // from other/theirs rather than this test's store.
    Files.writeString(other.toPath(), "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
      + mdsSection("").replace("value='store'", "value='theirs'") + "</adf-config>");
    File domain = new File(dir, "other/theirs/oracle/adf/META-INF/adf-domain-config.xml");
    domain.getParentFile().mkdirs();
    Files.writeString(domain.toPath(), "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
      + String.format(REFERENCES, "<Reference name='theirs' className='java.lang.String'/>") + "</adf-config>");
    assertEquals("[theirs]", ADFDomainConfig.getInstance(other.toURI().toURL()).keySet().toString());
    // Releases the global-config instance by its name once the check is done.
    MDSInstance.releaseInstance("_AdfShareGlobalConfig_" + DefaultADFContext.DEFAULT_APPLICATION_NAME);
  }

  @Test
  void aReadOnlyStoreRefusesWrites() throws Exception
  {
    // The read-only flag sits on the store itself, so the bind is refused and the file keeps no
    // c1.
    begin(mdsSection("").replace("<property name='metadata-path' value='store'/>",
      "<property name='metadata-path' value='store'/><property name='read-only' value='true'/>"));
    storeFile("META-INF/connections.xml", String.format(REFERENCES, ""));
    Context ctx = new AdfInitialContext(env());
    assertThrows(OperationNotSupportedException.class, () -> ctx.bind("c1", ref("h1")));
    assertFalse(stored("META-INF/connections.xml").contains("c1"));
  }

  @Test
  void domainConnectionsAreReadAndReloaded() throws Exception
  {
    String path = "oracle/adf/META-INF/adf-domain-config.xml";
    begin(mdsSection(""));
    // Two References blocks in one adf-config; the keys of both show up, in order d1, d2.
    storeFile(path, "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
      + String.format(REFERENCES, "<Reference name='d1' className='java.lang.String'/>")
      + String.format(REFERENCES, "<Reference name='d2' className='java.lang.String'/>") + "</adf-config>");
    ADFDomainConfig config = ADFDomainConfig.getInstance();
    assertEquals("[d1, d2]", config.keySet().toString());
    // A second getInstance returns the cached object.
    assertSame(config, ADFDomainConfig.getInstance());

    MDSSession session = ((MDSInstance)ADFContext.getCurrent().getMDSInstanceAsObject()).createSession(null, null);
    Document stored = session.getMutableMO(MOReference.create("/" + path)).getDocument();
    // getFirstChild is the first References element because the written text has no whitespace
    // nodes; after flushChanges the same config object holds d3.
    stored.getDocumentElement().getFirstChild().appendChild(
      DocumentHelper.createReferenceElement(stored, "d3", ref("h3")));
    session.flushChanges();
    assertEquals("h3", ((Reference)config.get("d3")).get("host").getContent(), "reloaded on the notification");
  }
}
