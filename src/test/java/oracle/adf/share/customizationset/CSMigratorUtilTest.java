/*
 * Tests CSMigratorUtil against a file-based MDS store: status updates for one customization set
 * and their roll-up, the mapping between MDS file ids and set ids, and zip creation and
 * extraction. The test writes set documents straight into the store folder. The utility finds them
 * through the file id that updateMdsFileIdCsSetIdMap maps to the set id, and the test then reads
 * the files back to check what it wrote.
 */
package oracle.adf.share.customizationset;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.adf.share.MDSTestBase;
import oracle.adf.share.customizationset.util.CSMigratorUtil;
import oracle.mds.persistence.MDSIOException;

import org.junit.jupiter.api.Test;

class CSMigratorUtilTest extends MDSTestBase
{
  /**
   * Folder of the customization set documents inside the store, relative to the temp class path
   * folder.
   */
  private static final String FOLDER = "META-INF/store/oracle/adf/share/customizationsets/";

  private void write(String name, String xml) throws IOException
  {
    File f = new File(dir, FOLDER + name);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), xml);
  }

  @Test
  void statusesOfASetAreUpdatedAndRolledUp() throws Exception
  {
    begin(mdsSection(""));
    // Maps file id 7 to set id 3, so updates for set 3 land in CS_7_MO.xml and CS_7_MO_Details.xml
    // below.
    CSMigratorUtil.updateMdsFileIdCsSetIdMap(7L, 3L);
    write("CS_7_MO.xml", "<CS backupStatus='IN_PROGRESS'/>");
    write("CS_7_MO_Details.xml", "<CSDetails>"
      + "<ExportStatuses><ExportStatus name='ADF' status='IN_PROGRESS'><DetailMessage/></ExportStatus>"
      + "<ExportStatus name='BI' status='SUCCESS'/></ExportStatuses>"
      + "<ImportStatuses><ImportStatus name='ADF' status='SUCCESS'/></ImportStatuses>"
      + "<RestoreStatuses><RestoreStatus name='ADF' status='NOT_STARTED'/></RestoreStatuses></CSDetails>");

    // The component name is lower case here yet updates the ADF entry, so the test expects names
    // to match without regard to case.
    CSMigratorUtil.updateCustomizationSetStatus(3, "adf", "ERRORED", "disk full", "failed", "Export", false, 1, 2);
    CSMigratorUtil.updateCustomizationSetStatus(3L, "ADF", "ERRORED", "import failed", "failed", "Import", false, 1, 2);
    CSMigratorUtil.updateCustomizationSetStatus(3L, "ADF", "SUCCESS", "", "", "Restore", false, 1, 2);
    // The ADF export is ERRORED, so the export rolls up to ERRORED although the BI export
    // succeeded; the import and restore each have only an ADF entry, giving ERRORED and SUCCESS.
    assertEquals(Map.of("exportStatus", "ERRORED", "importStatus", "ERRORED", "restoreStatus", "SUCCESS"),
                 CSMigratorUtil.getCustomizationSetStatus(3L));
    String details = Files.readString(new File(dir, FOLDER + "CS_7_MO_Details.xml").toPath());
    assertTrue(details.contains("disk full") && details.contains("shortMessage=\"failed\""), details);
    // An error also moves the set's backupStatus from IN_PROGRESS to ERRORED.
    assertTrue(Files.readString(new File(dir, FOLDER + "CS_7_MO.xml").toPath()).contains("backupStatus=\"ERRORED\""));

    CSMigratorUtil.updateCustomizationSetStatus(3L, "ADF", "SUCCESS", "", "", "Export", false, 1, 2);
    assertEquals("ERRORED", CSMigratorUtil.getCustomizationSetStatus(3L).get("exportStatus"),
                 "an errored export is not cleared");

    // A plain file at the place the store needs a folder, together with the session value under
    // mds.cc.values.for.edit, makes the next write fail, and the test expects the MDSIOException
    // to reach the caller.
    Files.writeString(new File(dir, "META-INF/store/mdssys").toPath(), "a file where the layers' folder goes");
    next().getSessionScope().put("mds.cc.values.for.edit", "bob/r1");
    assertThrows(MDSIOException.class, () -> CSMigratorUtil.updateCustomizationSetStatus(
      3L, "ADF", "ERRORED", "retried", "", "Restore", false, 1, 2), "a status the store fails to write");
  }

  @Test
  void fileIdsMapToSetIdsByValue() throws Exception
  {
    begin(mdsSection(""));
    // A set id with no mapping gives BigInteger.ZERO, while an unknown file id gives null from
    // getCustomizationSetId.
    assertEquals(BigInteger.ZERO, CSMigratorUtil.getMDSFileId(5L));
    CSMigratorUtil.updateMdsFileIdCsSetIdMap(10L, 5L);
    // A second file id, 12, for set 5, given as int arguments, replaces 10: the later mapping is
    // the one returned for set 5.
    CSMigratorUtil.updateMdsFileIdCsSetIdMap(12, 5);
    CSMigratorUtil.updateMdsFileIdCsSetIdMap(11L, 6L);
    assertTrue(new File(dir, FOLDER + "mdsFileIdCsSetIdMapping.xml").isFile());
    assertEquals(BigInteger.valueOf(12), CSMigratorUtil.getMDSFileId(5L));
    assertEquals(BigInteger.valueOf(6), CSMigratorUtil.getCustomizationSetId(11));
    assertNull(CSMigratorUtil.getCustomizationSetId(99L));
  }

  @Test
  void zipRoundTripAndEntriesOutsideTheFolderAreRefused(@org.junit.jupiter.api.io.TempDir File tmp) throws Exception
  {
    File src = new File(tmp, "src/a/b");
    src.mkdirs();
    Files.writeString(new File(src, "f.txt").toPath(), "hello");
    Files.writeString(new File(tmp, "src/top.txt").toPath(), "top");
    String zip = new File(tmp, "out.zip").getPath();
    // Entries are stored relative to src, so extraction rebuilds a/b/f.txt and top.txt under dest.
    CSMigratorUtil.createZip(zip, new File(tmp, "src").getPath());
    CSMigratorUtil.extractZip(zip, new File(tmp, "dest").getPath());
    assertEquals("hello", Files.readString(new File(tmp, "dest/a/b/f.txt").toPath()));
    assertEquals("top", Files.readString(new File(tmp, "dest/top.txt").toPath()));

    File evil = new File(tmp, "evil.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil)))
    {
      // An entry name that climbs above the target folder must make extractZip throw IOException
      // and leave no file next to d2.
      out.putNextEntry(new ZipEntry("../escaped.txt"));
      out.write(1);
    }
    assertThrows(IOException.class, () -> CSMigratorUtil.extractZip(evil.getPath(), new File(tmp, "d2").getPath()));
    assertFalse(new File(tmp, "escaped.txt").exists());
  }
}
