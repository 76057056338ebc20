package oracle.adf.share.customizationset;

import java.util.Map;

/*  
* This interface contains methods for different CS migration operations.
*/
public interface CSMigrator 
{ 
  
  //This methods imports CS from MDS to UCM.
    void importCustomizationSet(Number CSSetId, String srcUrl, Map<String, Object[]> migrationOptions);
  
  //This method exports CS from UCM to MDS.
    void exportCustomizationSet(Number CSSetId, String destUrl, Map<String, Object[]> migrationOptions);

  //This method restores CS in UCM to its value before last import.
    void restoreCustomizationSet(Number CSSetId, String fileId, Map<String, Object[]> migrationOptions);

  //This method will abort running export CS operation.
    void abortExportCustomizationSet(Number CSSetId, String srcUrl, Map<String, Object[]> migrationOptions);

  //This method will abort running import CS operation.
    void abortImportCustomizationSet(Number CSSetId, String destUrl, Map<String, Object[]> migrationOptions);
  
  //This method will create backup of customization set from MDS which is needed for rollback.
    void prepareBackupForImport(Number CSSetId, String CSName, Map<String, Object[]> migrationOptions);
  
  }
