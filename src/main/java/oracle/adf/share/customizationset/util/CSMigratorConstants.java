/*
 * Shared, fixed names for customization set migration: module codes, metadata keys, XML element
 * and attribute names, status and mode strings, file paths and a timeout. Every field is a public
 * static final value, so code reads them through the class and never needs an instance; because
 * the values are plain strings, any stored status or mode must match them exactly, including case.
 */
package oracle.adf.share.customizationset.util;

public class CSMigratorConstants {
  
  /**
   * Only calls super(); since no field is per instance, creating an object adds nothing over using
   * the static members.
   */
  public CSMigratorConstants()
  {
    super();
  }
  
  /*****
   * All Migrator constants to be used in code.
   ****/
  public static final String ADF_MODULE = "ADF";
  public static final String BI_MODULE = "BI";
  public static final String SOA_MODULE = "SOA";
  public static final String ODI_MODULE = "ODI";
  
  //Following constants are part of Migrator ID.
  public static final String META_NAME = "name";
  /**
   * META_NAME, META_TF_NAME and MDS_NAME all hold "name", and META_TF_ID and MDS_ID both hold
   * "id", so code that compares by value treats each pair as the same key.
   */
  public static final String META_STATUS = "status"; 
  public static final String META_SHORT_MESSAGE = "shortMessage";
  
  // Registration of Migrator constants
  
  public static final String META_TF_NAME = "name";
  public static final String META_TF_ID = "id";
  public static final String META_DISPLAY_NAME = "displayName";
  public static final String META_DESCRIPTION = "description";
  /**
   * Holds the key under which a resource bundle class name is registered, next to the
   * implementation class key below.
   */
  public static final String META_RS_BUNDLE  = "rsBundleClass";
  public static final String META_COMP_TF = "ComponentTaskflow";
  public static final String META_MIGRATOR_CLASS = "migratorImplClass";
  
  // Metadata xml specific constants
  public static final String MDS_ID = "id";
  public static final String MDS_NAME = "name";
  public static final String MDS_DESC = "description";
  public static final String MDS_MODULES = "modules";
  public static final String MDS_STATUS = "status";
  public static final String MDS_SHORT_MESSAGE = "shortMessage";
  public static final String MDS_DETAIL_MESSAGE = "DetailMessage";
  public static final String MDS_CREATED_BY = "createdBy";
  public static final String MDS_CREATED_ON = "createdOn";
  public static final String MDS_PATCH_LEVEL = "patchLevel";
  public static final String MDS_DOWNLOADABLE = "isDownloadable";
  public static final String MDS_MODE = "mode";
  public static final String MDS_START_TIME = "startTime";
  public static final String MDS_END_TIME = "endTime";
  /**
   * Import, export and restore each use three values that differ only in form: a capitalized
   * plural ("ImportStatuses"), a capitalized singular ("ImportStatus") and a lower-case attribute
   * ("importStatus"). Backup has only the singular and attribute forms.
   */
  public static final String MDS_IMPORT_STATUSES = "ImportStatuses";
  public static final String MDS_IMPORT_STATUS = "ImportStatus";
  public static final String MDS_IMPORT_STATUS_ATTR = "importStatus";
  public static final String MDS_EXPORT_STATUSES = "ExportStatuses";
  public static final String MDS_EXPORT_STATUS = "ExportStatus";
  public static final String MDS_EXPORT_STATUS_ATTR = "exportStatus";
  public static final String MDS_RESTORE_STATUSES = "RestoreStatuses";
  public static final String MDS_RESTORE_STATUS = "RestoreStatus";
  public static final String MDS_RESTORE_STATUS_ATTR = "restoreStatus";
  public static final String MDS_BACKUP_STATUS = "BackupStatus";
  public static final String MDS_BACKUP_STATUS_ATTR = "backupStatus";
  public static final String MDS_CUSTOMIZATION_SET = "CustomizationSet";
  public static final String MDS_NAMESPACE = "/oracle/adf/share/customizationsets/";
  /**
   * Both patterns begin with MDS_NAMESPACE and keep a percent sign between "CS" and "MO"; the
   * detail pattern differs only by the "_Details" suffix before ".xml".
   */
  public static final String MDS_CS_MO_FILE_WILDCARD = "/oracle/adf/share/customizationsets/CS%MO.xml";
  public static final String MDS_CS_MO_DETAIL_FILE_WILDCARD = "/oracle/adf/share/customizationsets/CS%MO_Details.xml";
  public static final String MDS_UCM_FILE_ID = "UcmFileId";
  public static final String MDS_UCM_BACKUP_FILE_ID = "UcmBackupFileId";
  
  
  /**
   * Status values are upper case with underscores, while mode values below use mixed case, so the
   * two sets are never equal to each other.
   */
  public static final String STATUS_NOT_STARTED = "NOT_STARTED";
  public static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
  public static final String STATUS_SUCCESS = "SUCCESS";
  public static final String STATUS_ERRORED = "ERRORED";
  public static final String STATUS_DOWNLOADED = "DOWNLOADED";
  public static final String STATUS_DOWNLOADED_AND_COMPACTED = "DOWNLOADED_AND_COMPACTED";
  public static final String STATUS_CREATED = "CREATED";
  public static final String STATUS_LOADED = "LOADED";
  public static final String STATUS_COMPACTED = "COMPACTED";
  /**
   * The stored value is "BACKUP_DONE", not the field name, so a check against persisted data must
   * use this constant.
   */
  public static final String STATUS_IMPORT_BACKUP_COMPLETE = "BACKUP_DONE";
  public static final String STATUS_APPLIED_COMPACTED = "APPLIED_COMPACTED";
  public static final String STATUS_RESTORED = "RESTORED";
  public static final String STATUS_ABORT_IN_PROGRESS = "ABORT_IN_PROGRESS";
  public static final String STATUS_ABORTED = "ABORTED";
  
  public static final String MODE_EXPORT = "Export";
  public static final String MODE_IMPORT = "Import";
  public static final String MODE_RESTORE = "Restore";
  public static final String MODE_BACKUP_IMPORT = "BackupForImport";
  public static final String MODE_ABORT_EXPORT = "Abort_Export";
  public static final String MODE_ABORT_IMPORT = "Abort_Import";
  
  public static final String LOGGER_COMPONENT_NAME = "oracle.adf.share.customizationset";
  //Used get UCM text file having checksum of repository.
  public static final String CHECKSUM_FILE = "CSCheckSum.properties";
  public static final String CMD_PROPERTY = "CSMCmd_CustId";
  
  
  //File to store mapping of mds file id and cs set id.
  public static final String MDSFILEID_CSSETID_MAP_FILE = "/oracle/adf/share/customizationsets/mdsFileIdCsSetIdMapping.xml";
  public static final String MDSFILEID_CUSTSETID_PAIR = "mdsFileIdCsSetIdPair";
  public static final String MDS_FILE_ID = "mdsFileId";
  public static final String CS_SET_ID = "csSetId";
  public static final String MDSFILEID_CSSETID_MAP = "mdsFileIdCsSetIdMap";
  
  //Time to wait until CS import/export is happening.
  public static final long THREAD_TIMEOUT = 120; 
  public static final String CRITERIA_MAP = "criteriaMap";

}
