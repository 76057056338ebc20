/*
 * Checks how the ADF configuration builds and uses MDS instances and sessions backed by a file
 * store under dir. Tests start contexts with begin(...) and next() from MDSTestBase and write
 * documents with store, edit and read. They check the stored adf-config, its partitioned copy and
 * its reload after a flushed change. Other tests cover customization layers chosen through
 * session-scope values, tenant instances chosen by enterprise id, and sandbox sessions. The last
 * tests check the error raised for a bad customization class and the per-enterprise customization
 * layer.
 */
package oracle.adf.share.mds;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.MDSTestBase;
import oracle.adf.share.config.ADFRolesCC;
import oracle.adf.share.config.ADFUserCC;
import oracle.adf.share.config.MDSConfigImpl;
import oracle.mds.config.CustConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;
import oracle.mds.cust.CustomizationClass;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.QueryFactory;

import org.junit.jupiter.api.Test;

class MDSSessionTest extends MDSTestBase
{
  @Test
  void mdsSectionMakesTheApplicationsInstance() throws Exception
  {
    // The added element in another namespace sits beside the MDS section; the instance is still
    // built and named "default".
    ADFContext ctx = begin(mdsSection("") + "<adf-mds-config xmlns='urn:x'/>");
    MDSInstance instance = (MDSInstance)ctx.getADFConfig().getMDSInstance();
    assertEquals("default", instance.getName());
    // The MDS config object is a Map whose "MDSInstance" entry is the same instance the ADFConfig
    // returns.
    Map section = (Map)ctx.getADFConfig().getConfigObject("http://xmlns.oracle.com/adf/mds/config");
    assertSame(instance, section.get("MDSInstance"));
    assertTrue(section.containsKey("SessionDefPackages") && section.containsKey("DefCachePolicies"));
    // Stored by absolute name and kept as a file under META-INF/store.
    store("/data/a.xml", "1");
    assertTrue(new File(dir, "META-INF/store/data/a.xml").isFile(), "kept in the file store");
    assertEquals("1", read("/data/a.xml"));
  }

  @Test
  void withoutMdsSectionTheDefaultInstanceUsesTheStorePathProperty() throws Exception
  {
    File storeDir = new File(dir, "fs");
    // With no MDS section the default instance takes its file store path from this system
    // property, which is cleared in finally so later tests don't inherit it.
    System.setProperty("mds.store.filesystem.path", storeDir.getPath());
    try
    {
      ADFContext ctx = begin("");
      assertNull(ctx.getADFConfig().getConfigObject("http://xmlns.oracle.com/adf/mds/config"));
      store("/persdef/p.xml", "2");
      assertTrue(new File(storeDir, "persdef/p.xml").isFile());
    }
    finally
    {
      System.clearProperty("mds.store.filesystem.path");
    }
  }

  @Test
  void adfConfigKeptInTheStoreIsReadPartitionedAndReloadedWhenItChanges() throws Exception
  {
    // Template with the colour as %s, adfAppUID app1 and partitioning by application id on.
    String sections = mdsSection("") + "<adf-properties-child xmlns='http://xmlns.oracle.com/adf/config/properties'>"
      + "<adf-property name='colour' value='%s'/><adf-property name='adfAppUID' value='app1'/>"
      + "<adf-property name='partition_customizations_by_application_id' value='true'/></adf-properties-child>";
    String copy = "/mdssys/cust/ApplicationId/app1/META-INF/adf-config.xml";
    // Writes the base adf-config with colour "base" and app1's partition copy with "green". The
    // context itself is begun with "blue", and the assertion below expects the copy's "green".
    for (String[] doc : new String[][] { { "/META-INF/adf-config.xml", "base" }, { copy, "green" } })
    {
      File stored = new File(dir, "META-INF/store" + doc[0]);
      stored.getParentFile().mkdirs();
      Files.writeString(stored.toPath(), "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
        + String.format(sections, doc[1]) + "</adf-config>");
    }
    ADFContext ctx = begin(String.format(sections, "blue"));
    // Once the config is read from the store it is an MDSConfigImpl.
    assertTrue(ctx.getADFConfig() instanceof MDSConfigImpl);
    assertEquals("green", ctx.getADFContextProperty("colour"));
    store("/p/doc.xml", "base");
    store("/mdssys/cust/ApplicationId/app1/p/doc.xml", "app1's");
    // A read of the base path gives app1's partitioned document.
    assertEquals("app1's", read("/p/doc.xml"), "partitioned, though the properties follow the MDS section");

    MDSSession session = ((MDSInstance)ctx.getMDSInstanceAsObject()).createSession(null, null);
    // Sets the colour in app1's copy to "red"; item(0) is the colour because it is the template's
    // first adf-property.
    session.getMutableMO(session.getMOReference(copy)).getDocument()
      .getElementsByTagNameNS("http://xmlns.oracle.com/adf/config/properties", "adf-property")
      .item(0).getAttributes().getNamedItem("value").setNodeValue("red");
    session.flushChanges();
    // The flushed change is not seen until getADFConfig is called again, which reloads the copy.
    assertEquals("green", ctx.getADFContextProperty("colour"));
    ctx.getADFConfig();
    assertEquals("red", ctx.getADFContextProperty("colour"), "the application's copy reloaded");
  }

  @Test
  void theStoredConfigIsReloadedThroughItsOwnInstanceAndKeptWhenItIsGone() throws Exception
  {
    // Multitenancy on; the stored adf-config says store-green while the context is begun with
    // blue.
    String sections = mdsSection("<multitenancy-config enabled='true'/>")
      + "<adf-properties-child xmlns='http://xmlns.oracle.com/adf/config/properties'>"
      + "<adf-property name='colour' value='%s'/></adf-properties-child>";
    File stored = new File(dir, "META-INF/store/META-INF/adf-config.xml");
    stored.getParentFile().mkdirs();
    Files.writeString(stored.toPath(), "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
      + String.format(sections, "store-green") + "</adf-config>");
    ADFContext ctx = begin(String.format(sections, "blue"));
    assertEquals("store-green", ctx.getADFContextProperty("colour"));
    store("/data/d.xml", "d-base");
    MDSSession session = ((MDSInstance)ctx.getMDSInstanceAsObject()).createSession(null, null);
    session.getMutableMO(session.getMOReference("/META-INF/adf-config.xml")).getDocument()
      .getElementsByTagNameNS("http://xmlns.oracle.com/adf/config/properties", "adf-property")
      .item(0).getAttributes().getNamedItem("value").setNodeValue("store-red");
    session.flushChanges();
    // The edit is flushed, an enterprise id is set and getADFConfig reloads; the assertion expects
    // store-red.
    ctx.setEnterpriseId("42");
    ctx.getADFConfig();
    assertEquals("store-red", ctx.getADFContextProperty("colour"), "read through the application's instance");

    // After the stored config is deleted, a fresh context still reports the last value read, and
    // data documents still read normally.
    session.deleteMetadataObject(session.getMetadataObject(session.getMOReference("/META-INF/adf-config.xml")));
    session.flushChanges();
    ctx = next();
    ctx.getADFConfig();
    assertEquals("store-red", ctx.getADFContextProperty("colour"), "the config read last is kept");
    assertEquals("d-base", read("/data/d.xml"));
  }

  @Test
  void editsGoToTheLayersOfTheSessionsCustomizationValues() throws Exception
  {
    begin(mdsSection(""));
    store("/data/a.xml", "base");
    ADFContext bob = next();
    // With this value the session's first mapping holds an ADFRolesCC with value {r1, r2},
    // followed by an ADFUserCC.
    bob.getSessionScope().put("mds.cc.values.for.edit", "bob/r1;r2");
    MDSSession session = (MDSSession)bob.getMDSSessionAsObject();
    CustomizationClass[] layers = session.getSessionOptions().getCustConfig()
      .getMappings()[0].getCustClassList().getCustomizationClasses();
    assertTrue(layers[0] instanceof ADFRolesCC && layers[1] instanceof ADFUserCC);
    assertArrayEquals(new String[] { "r1", "r2" }, layers[0].getValue(null, null));
    // The edit lands in those layers. A context with the same value reads "bob's", one without
    // reads "base", and "_none_" gives NO_CUSTOMIZATIONS.
    edit("/data/a.xml", "bob's");
    session.flushChanges();

    next().getSessionScope().put("mds.cc.values.for.edit", "bob/r1;r2");
    assertEquals("bob's", read("/data/a.xml"));
    next();
    assertEquals("base", read("/data/a.xml"));
    ADFContext none = next();
    none.getSessionScope().put("mds.cc.values.for.edit", "_none_");
    assertSame(CustConfig.NO_CUSTOMIZATIONS,
      ((MDSSession)none.getMDSSessionAsObject()).getSessionOptions().getCustConfig());
  }

  @Test
  void multiTenantInstanceGivesTheEnterprisesInstance() throws Exception
  {
    ADFContext ctx = begin(mdsSection("<multitenancy-config enabled='true'/>"));
    // The config's global instance differs from the tenant instance the context gives once
    // enterprise id 42 is set, and the session uses the tenant one.
    MDSInstance global = (MDSInstance)ctx.getADFConfig().getMDSInstance();
    ctx.setEnterpriseId("42");
    MDSInstance tenant = (MDSInstance)ctx.getMDSInstanceAsObject();
    assertEquals(42, tenant.getTenantId().getId());
    assertNotSame(global, tenant);
    assertSame(tenant, ((MDSSession)ctx.getMDSSessionAsObject()).getMDSInstance());
  }

  /** The names a query of the current context's session finds for this name. */
  private static List<String> names(String name)
  {
    // Absolute names of each matching document; an empty list when the query finds none.
    List<String> found = new ArrayList<String>();
    QueryFactory.createMOQuery((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject(),
      ConditionFactory.createNameCondition(new String[] { name })).execute()
      .forEachRemaining(r -> found.add(r.getMOReference().getAbsoluteName()));
    return found;
  }

  @Test
  void sandboxSessionReadsAndWritesTheSandboxOrFails() throws Exception
  {
    begin(mdsSection(""));
    // sandbox.xml marks sb1 as a sandbox; the copy of s.xml inside it overrides the base for
    // sessions that name sb1.
    store("/mdssys/sandbox/sb1/sandbox.xml", "");
    store("/data/s.xml", "base");
    store("/mdssys/sandbox/sb1/data/s.xml", "sandbox's");
    store("/data/t.xml", "base");
    // sboxname in the session scope selects the sandbox for this context's session.
    next().getSessionScope().put("sboxname", "sb1");
    assertEquals("sandbox's", read("/data/s.xml"));
    assertEquals("base", read("/data/t.xml"));
    // The edit and the new /q/x.xml are written into the sandbox. A later sb1 session sees both,
    // while a plain session sees neither, not even under the sandbox path.
    edit("/data/t.xml", "edited");
    MDSSession sandboxed = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    sandboxed.createMetadataObject("/q/x.xml", sandboxed.getMetadataObject(sandboxed.getMOReference("/data/s.xml")).getDocument());
    sandboxed.flushChanges();
    next().getSessionScope().put("sboxname", "sb1");
    assertEquals("edited", read("/data/t.xml"));
    assertEquals(List.of("/q/x.xml"), names("/q/x.xml"), "the sandbox's own document");
    ADFContext ctx = next();
    assertEquals(List.of(), names("/q/x.xml"));
    assertEquals(List.of(), names("/mdssys/sandbox/sb1/q/x.xml"), "no session lists a sandbox's files");
    assertEquals("base", read("/data/s.xml"));
    assertEquals("base", read("/data/t.xml"));
    // Called directly with an unknown sandbox, the factory throws with this message and removes
    // sboxname from the session scope.
    ADFSessionOptionsFactoryImpl factory = new ADFSessionOptionsFactoryImpl();
    ctx.getSessionScope().put("sboxname", "sb2");
    ADFShareException e = assertThrows(ADFShareException.class,
      () -> factory.createSessionOptions(new SessionOptions(null, null, null)));
    assertEquals("Sandbox sb2 was not found.", e.getMessage());
    assertNull(ctx.getSessionScope().get("sboxname"));
  }

  @Test
  void aBadMdsSectionFailsWithTheTextOfItsKey() throws Exception
  {
    // An unknown customization class makes getADFConfig fail with exactly "Error in the MDS
    // configuration: ", with nothing after the colon.
    ADFContext ctx = begin(mdsSection("<cust-config><match path='/'>"
      + "<customization-class name='no.such.CC'/></match></cust-config>"));
    ADFShareException e = assertThrows(ADFShareException.class, ctx::getADFConfig);
    assertEquals("Error in the MDS configuration: ", e.getMessage());
  }

  @Test
  void enterpriseLayerKeepsEachEnterprisesDocuments() throws Exception
  {
    // With the EnterpriseCC layer, the document under mdssys/cust/Enterprise/1 is read for
    // enterprise 1, and enterprise 2, which has none, reads the base.
    ADFContext ctx = begin(mdsSection("<cust-config><match path='/'>"
      + "<customization-class name='oracle.adf.share.mds.EnterpriseCC'/></match></cust-config>"));
    store("/data/e.xml", "base");
    File custom = new File(dir, "META-INF/store/mdssys/cust/Enterprise/1/data/e.xml");
    custom.getParentFile().mkdirs();
    Files.writeString(custom.toPath(), "<doc v='one'/>");
    ctx.setEnterpriseId("1");
    assertEquals("one", read("/data/e.xml"));
    next().setEnterpriseId("2");
    assertEquals("base", read("/data/e.xml"));
  }
}
