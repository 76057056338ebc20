/*
 * Tests the diagnostics dumps and reports: the ADF config dump, the CSV of jar versions found on
 * the class path or named in a ';'-separated list, reports that go on past a malformed manifest,
 * and per-user logging levels. The jar helper writes empty jars whose manifests carry a version,
 * an implementation version derived from it and any extra name/value pairs, so each report line
 * can be checked column by column.
 */
package oracle.adf.share.dfw;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.logging.Level;

import oracle.adf.share.MDSTestBase;
import oracle.adf.share.dfw.dump.impl.ADFConfigDiagnosticDumpImpl;
import oracle.adf.share.dfw.dump.impl.AdfDiagnosticsJarsVersionDumpImpl;
import oracle.adf.share.logging.UserLevelADFLogger;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adfinternal.share.diagnostics.ADFDiagnosticsUtility;
import oracle.dfw.dump.DumpContext;
import oracle.dfw.dump.DumpResult;

import org.junit.jupiter.api.Test;

class DiagnosticsTest extends MDSTestBase
{
  /**
   * attributes must alternate names and values; each pair becomes one extra main manifest
   * attribute.
   */
  private File jar(String name, String version, String... attributes) throws Exception
  {
    Manifest mf = new Manifest();
    mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    mf.getMainAttributes().putValue("Oracle-Version", version);
    mf.getMainAttributes().putValue("Implementation-Version", "impl-" + version);
    for (int i = 0; i < attributes.length; i += 2)
      mf.getMainAttributes().putValue(attributes[i], attributes[i + 1]);
    File jar = new File(dir, name);
    // The jar holds only its manifest, which the JarOutputStream constructor writes.
    new JarOutputStream(new FileOutputStream(jar), mf).close();
    return jar;
  }

  @Test
  void configDumpWritesTheContextAndItsConfig() throws Exception
  {
    begin("<adf-properties-child xmlns='http://xmlns.oracle.com/adf/config/properties'>"
          + "<adf-property name='adfAppUID' value='app-7'/></adf-properties-child>");
    // The dump writes into dir, so the first listed dump file is read relative to it.
    DumpResult result = new ADFConfigDiagnosticDumpImpl().executeDump(new DumpContext(dir.getPath(), "inc1", "adfconfig"));
    String text = Files.readString(new File(dir, (String)result.getDumpFiles().get(0)).toPath());
    // Application Name shows the default application; Application ID comes from the adfAppUID
    // property in the config.
    assertTrue(text.contains("Application Name:default") && text.contains("Application ID:app-7"), text);
    assertTrue(text.contains("ADFConfig .........") && text.contains("adf-properties-child"), text);
  }

  @Test
  void jarVersionDumpListsTheJarsOfTheClassPath() throws Exception
  {
    File jar = jar("a.jar", "1.2");
    begin("");
    // The CSV name is prefixed with this deployment name; the property is cleared in finally
    // because system properties are JVM-wide.
    System.setProperty("oracle.jrf.deploymentName", "shop");
    try
    {
      // With no parent loader, a.jar is the only jar on the class path, so the CSV holds just the
      // header and one jar line.
      Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, null));
      DumpResult result = new AdfDiagnosticsJarsVersionDumpImpl().executeDump(new DumpContext(dir.getPath(), null, "v"));
      assertEquals("shop-Versions.csv", result.getDumpFiles().get(0));
      String[] lines = Files.readString(new File(dir, "shop-Versions.csv").toPath()).trim().split("\n");
      assertTrue(lines[0].startsWith("Jar Path,Oracle-Version,"));
      assertEquals(2, lines.length);
      // After the path come version 1.2, four empty columns, the implementation version impl-1.2
      // and one more empty column.
      assertTrue(lines[1].endsWith("a.jar,1.2,,,,,impl-1.2,"), lines[1]);
    }
    finally
    {
      System.clearProperty("oracle.jrf.deploymentName");
    }
  }

  @Test
  void selectedJarsAreReportedAlone() throws Exception
  {
    String a = jar("a.jar", "1").getPath(), b = jar("b.jar", "2").getPath();
    jar("c.jar", "3");
    // c.jar is written but not named, so the report has a header and two jar lines, in an order
    // the test does not fix, hence the either-line checks.
    String[] lines = new ADFDiagnosticsUtility().getSelectedJarsVersion(a + ";" + b).split("\n");
    assertEquals(3, lines.length, String.join("\n", lines));
    assertTrue(lines[1].contains("a.jar,1,") || lines[2].contains("a.jar,1,"));
    assertTrue(lines[1].contains("b.jar,2,") || lines[2].contains("b.jar,2,"));
  }

  @Test
  void manifestsAreReadAsManifestsAndABadOneSkipsOnlyItsJar() throws Exception
  {
    // Manifest lines wrap at 72 bytes, so this long label only comes back whole if the jar is read
    // through the manifest parser; the backslash value is a further attribute for the parser to
    // read.
    String label = "ADF_MAIN_GENERIC_LINUX.X64_" + "1".repeat(60) + "_0415_NIGHTLY";
    String a = jar("a.jar", "1", "Oracle-Label", label, "Built-By", "CORP\\uwe").getPath();
    String b = jar("b.jar", "2").getPath();
    File bad = new File(dir, "bad.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bad)))
    {
      out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
      // A header line with no colon makes this manifest unreadable; the report must still list
      // a.jar and b.jar around it.
      out.write("Manifest-Version: 1.0\r\nno header here\r\n".getBytes());
    }
    String report = new ADFDiagnosticsUtility().getSelectedJarsVersion(a + ";" + bad.getPath() + ";" + b);
    assertTrue(report.contains("a.jar,1," + label + ","), report);
    assertTrue(report.contains("b.jar,2,"), report);
  }

  @Test
  void perUserLoggingLevels() throws Exception
  {
    begin("");
    UserLevelADFLogger.setUserLoggingLevel("alice", Level.FINE);
    assertEquals(Level.FINE, UserLevelADFLogger.getUserLoggingLevel("alice"));
    // isInfo is true only when the user's level lets INFO through: FINE does, WARNING and OFF do
    // not, and a user with no level gets false.
    assertTrue(UserLevelADFLogger.isInfo("alice"), "finer than INFO");
    UserLevelADFLogger.setUserLoggingLevel("alice", Level.WARNING);
    assertFalse(UserLevelADFLogger.isInfo("alice"), "coarser than INFO");
    assertFalse(UserLevelADFLogger.isInfo("bob"), "no level");
    UserLevelADFLogger.setUserLoggingLevel("alice", Level.OFF);
    assertFalse(UserLevelADFLogger.isInfo("alice"), "a user at OFF");

    // With nobody logged in there is no user to hold a level; after login the one-argument
    // setUserLoggingLevel is expected to turn on user-level logging for that user.
    assertFalse(UserLevelADFLogger.IsUserLevelLoggingEnabled(), "anonymous has no level");
    AuthenticationServiceUtil.getAuthenticationService().login("alice", "wonderland");
    assertEquals("alice", UserLevelADFLogger.getLoggedInUserId());
    UserLevelADFLogger.setUserLoggingLevel("alice");
    assertTrue(UserLevelADFLogger.IsUserLevelLoggingEnabled());

    // A null logger name must be refused with exactly this message.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
      () -> UserLevelADFLogger.createADFLogger((String)null));
    assertEquals("A name is required to create a logger.", e.getMessage());
  }
}
