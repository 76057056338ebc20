/*
 * Checks ADFPreferences stored as preferences.xml documents under oracle/adf/share/prefs/data in
 * the MDS store. The tests cover system and per-user roots, the user-over-system root that falls
 * back to system values, nodes for a package, the bulk calls, export paths and node removal.
 */
package oracle.adf.share.prefs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import oracle.adf.share.MDSTestBase;

import org.junit.jupiter.api.Test;

class ADFPreferencesTest extends MDSTestBase
{
  /**
   * Sets the user whose preferences the root's nodes read and write.
   */
  private static Preferences userRoot(String user)
  {
    ADFPreferences root = (ADFPreferences)ADFPreferences.userRoot();
    root.setUsernameOverride(user);
    return root;
  }

  @Test
  void systemAndUserPreferences() throws Exception
  {
    begin(mdsSection(""));
    Preferences system = ADFPreferences.systemRoot().node("a/b");
    system.put("colour", "blue");
    system.put("size", "9");
    system.put("gone", "x");
    // A removed key is not stored; a later context sees only colour and size.
    system.remove("gone");
    system.flush();
    assertTrue(new File(dir, "META-INF/store/oracle/adf/share/prefs/data/a/b/preferences.xml").isFile());

    next();
    Preferences read = ADFPreferences.systemRoot().node("a/b");
    assertEquals("blue", read.get("colour", null));
    assertEquals(Set.of("colour", "size"), Set.of(read.keys()));
    assertArrayEquals(new String[] { "b" }, ADFPreferences.systemRoot().node("a").childrenNames());

    Preferences bob = userRoot("bob").node("a/b");
    bob.put("colour", "red");
    bob.flush();
    // Alice reads null although the system node has a colour, so the user root does not fall back
    // to system values.
    assertNull(userRoot("alice").node("a/b").get("colour", null), "alice sees neither bob's nor the system's");
    assertEquals("red", userRoot("bob").node("a/b").get("colour", null));
    // The user-over-system root gives the user's value where one exists and the system's
    // otherwise; size is 10 after the system change.
    ADFPreferences over = (ADFPreferences)ADFPreferences.userOverSystemRoot();
    over.setUsernameOverride("bob");
    system.put("size", "10");
    system.flush();
    assertEquals("red", over.node("a/b").get("colour", null));
    assertEquals("10", over.node("a/b").get("size", null), "the system value where the user has none");
  }

  @Test
  void packageNodesBulkCallsAndRemoval() throws Exception
  {
    begin(mdsSection(""));
    ADFPreferences node = (ADFPreferences)ADFPreferences.userNodeForPackage(ADFPreferencesTest.class);
    assertEquals("/oracle/adf/share/prefs", node.absolutePath());
    node.bulkPut(Map.of("k1", "v1", "k2", "v2"));
    assertEquals(Map.of("k1", "v1", "k2", "v2"), node.bulkGet());
    // Only keys present are returned, so the missing k3 is left out.
    assertEquals(Map.of("k2", "v2"), node.bulkGet(Set.of("k2", "k3")));
    assertEquals("/oracle/adf/share/prefs/data/oracle/adf/share/prefs", ADFPreferences.getMDSPathForExport(node));
    // The trailing slash is dropped from the node path.
    assertEquals("/oracle/adf/share/prefs/data/x/y", ADFPreferences.getMDSPathForExport("x/y/"));
    node.flush();

    Preferences system = ADFPreferences.systemRoot();
    system.node("gone").put("k", "v");
    system.flush();
    File doc = new File(dir, "META-INF/store/oracle/adf/share/prefs/data/gone/preferences.xml");
    assertTrue(doc.isFile());
    // After removeNode and a flush, the document file is gone and the node no longer exists.
    system.node("gone").removeNode();
    system.flush();
    assertFalse(doc.exists());
    assertFalse(ADFPreferences.systemRoot().nodeExists("gone"));
  }
}
