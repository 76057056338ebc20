/*
 * Keeps progress records for customization sets in MDS, and packs or unpacks zip archives for the
 * migration. A status update first maps a customization set ID to an MDS file ID through a shared
 * mapping document. It then loads two mutable XML documents in one session:
 * CS_<id>_MO_Details.xml, which holds per-module status entries, and CS_<id>_MO.xml, whose root
 * carries the overall status. It updates the module entry, recomputes the overall value, writes it
 * to the root and flushes. Reads use a non-mutable lookup of CS_<id>_MO.xml, and the mapping
 * document is created empty on first use. The zip helpers do not touch MDS and share only the
 * logger.
 */
package oracle.adf.share.customizationset.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.ConcurrentMOChangeException;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.ValidationException;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.MOQuery;
import oracle.mds.query.MOResult;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds static helpers only; its single piece of state is the shared logger, and
 * updateCustomizationSetStatus is the one member that takes the class-level lock.
 */
public class CSMigratorUtil {

    /**
     * Created once when the class loads, under the customization-set category; every log call in
     * this class reaches it through getADFLogger.
     */
    private static ADFLogger _adfCSLogger =
        ADFLogger.createADFLogger("oracle.adf.share.customizationset");

    /**
     * Instances carry no state, since every field and helper here is static.
     */
    public CSMigratorUtil() {
        super();
    }

    public static ADFLogger getADFLogger() {
        return _adfCSLogger;
    }


    /**
     * Checks the info level before calling the logger, so disabled info logging skips the call.
     * Callers still build their message strings, including concatenated status values, before this
     * check runs.
     */
    public static void logInfo(String className, String apiName,
                               String msg) {
        if (getADFLogger().isInfo())
            getADFLogger().info(className, apiName,
                                msg);
    }

    /**
     * Takes the session from the current ADFContext and casts it to MDSSession; a session object
     * of any other type makes the cast throw ClassCastException.
     */
    public static MDSSession getMDSSession() throws MDSException {
        // Get current ADFContext
        ADFContext ctx = ADFContext.getCurrent();
        logInfo(CSMigratorUtil.class.getName(), "getMDSSession",
                   "Get the MDS Session.");
        // Get Mutable metadata session
        return (MDSSession)ctx.getMDSSessionAsObject();
    }

    /**
     * Records one module's status for the given mode and refreshes the overall status on the set's
     * root document. Export uses the ExportStatuses section, Import and BackupForImport share
     * ImportStatuses, and Restore uses RestoreStatuses. Any other mode edits no section, leaves
     * overallStatus null and sets no root attribute, but the session is still flushed. Both
     * documents are fetched mutably from the same session, so the one flushChanges at the end
     * stores the detail edits and the root edit together. Because the method is static
     * synchronized, concurrent callers in this JVM run one after another.
     */
    public static synchronized void updateCustomizationSetStatus(Number customizationSetID, String type, String status, String detailMessage,
                                                    String shortMessage, String mode, boolean isDownloadable, long startTime, long endTime) throws InvalidReferenceException,
            InvalidReferenceTypeException, MetadataNotFoundException,
            UnsupportedUpdateException, ConcurrentMOChangeException,
            ValidationException, MDSException {
        try {
            // Uses the largest MDS file ID mapped to this set. With no mapping pair the ID is 0,
            // so the names looked up become CS_0_MO_Details.xml and CS_0_MO.xml. This call can
            // also create the mapping document on first use.
            Number mdsFileId = getMDSFileId(customizationSetID);
            logInfo(CSMigratorUtil.class.getName(),
                       "updateCustomizationSetStatus",
                       "Update Customization Set Status");
            logInfo(CSMigratorUtil.class.getName(),
                       "updateCustomizationSetStatus",
                       "Get the MDS Session");
            //Create MDS Session
            MDSSession mMDSSession = getMDSSession();
            logInfo(CSMigratorUtil.class.getName(),
                       "updateCustomizationSetStatus",
                       "Get the MDS document");
            // Mutable view of the per-module details. Edits made to it stay in the session until
            // the flush at the end of the method.
            Document csDetailsXML =
                getMDSDocument("CS_" + mdsFileId + "_MO_Details.xml",
                               mMDSSession);
            String overallStatus = null;
            if ("Export".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Export: Update updateXMLDetailAttributes ");
                overallStatus =
                        getOverallStatusFromDetail(csDetailsXML, "ExportStatuses");
                if (overallStatus != null) {
                    // Failure is sticky. Once the section's overall status contains ABORT or
                    // ERROR, an update whose own status contains neither is dropped, and the early
                    // return also skips the flush. For example, overall ERRORED with a new status
                    // SUCCESS returns here, while a new status ABORTED goes through. A section
                    // with no statuses counts as ERRORED, so it accepts only ABORT or ERROR
                    // values. status must be non-null whenever the current overall value contains
                    // ABORT or ERROR, because contains is called on it.
                    if ((overallStatus.contains("ABORT") ||
                   overallStatus.contains("ERROR")) &&
                  (!status.contains("ABORT") &&
  !status.contains("ERROR"))) {
                        return;
                    }
                }
                
                updateXMLDetailAttributes(csDetailsXML, "ExportStatuses", type, status, detailMessage,
                                           shortMessage, startTime, endTime);
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Export: Get the overall status");
                // Recomputed after the edit so the root attribute reflects the module change just
                // made, not the state before it.
                overallStatus =
                        getOverallStatusFromDetail(csDetailsXML, "ExportStatuses");
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Export: Flush changes to MDS");
            }

            // BackupForImport writes into the same ImportStatuses section as Import and goes
            // through the same sticky-failure check.
            if ("Import".equalsIgnoreCase(mode) ||
                "BackupForImport".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Import: Update updateXMLDetailAttributes");
                overallStatus =
                        getOverallStatusFromDetail(csDetailsXML, "ImportStatuses");
                if (overallStatus != null) {
                    if ((overallStatus.contains("ABORT") ||
                   overallStatus.contains("ERROR")) &&
                  (!status.contains("ABORT") &&
  !status.contains("ERROR"))) {
                        return;
                    }
                }

                updateXMLDetailAttributes(csDetailsXML, "ImportStatuses", type, status, detailMessage,
                                           shortMessage, startTime, endTime);
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Import: Get the overall status");
                overallStatus =
                        getOverallStatusFromDetail(csDetailsXML, "ImportStatuses");
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Import: Flush changes to MDS");
            }

            // Restore has no sticky-failure check, so its update is applied even after an ERRORED
            // or ABORT status.
            if ("Restore".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Restore: Update updateXMLDetailAttributes");
                updateXMLDetailAttributes(csDetailsXML, "RestoreStatuses", type, status, detailMessage,
                                           shortMessage, startTime, endTime);
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Restore: Get the overall status");
                overallStatus =
                        getOverallStatusFromDetail(csDetailsXML, "RestoreStatuses");
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "Restore: Flush changes to MDS");
            }

            // The root document is fetched mutably in the same session, so its status attribute is
            // stored by the same flush as the detail edits.
            logInfo(CSMigratorUtil.class.getName(),
                       "updateCustomizationSetStatus",
                       "Get CS_<ID>_MO.xml");
            //Get the document object from MDS
            Document csXML =
                getMDSDocument("CS_" + mdsFileId + "_MO.xml",
                               mMDSSession);
            // The next line casts the document's first child to Element, so the document must
            // begin with its root element; a leading comment or processing instruction would make
            // the cast fail.
            logInfo(CSMigratorUtil.class.getName(),
                       "updateCustomizationSetStatus",
                       "Get the roor element");
            //Update overall Status to CS_<ID>_MO.xml
            Element root = (Element)csXML.getFirstChild();
            // For Import and BackupForImport, the backup status may be switched to ERRORED before
            // importStatus is written. Export and Restore write only their own attribute.
            if ("Import".equalsIgnoreCase(mode) ||
               "BackupForImport".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "IMPORT: Set overall Status");                
                updateBackupStatus(root, overallStatus);
                root.setAttribute("importStatus",
                                  overallStatus);
            } else if ("Export".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "EXPORT: Set overall Status");
                root.setAttribute("exportStatus",
                                  overallStatus);
            } 
            else if ("Restore".equalsIgnoreCase(mode)) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateCustomizationSetStatus",
                           "RESTORE: Set overall Status");
                root.setAttribute("restoreStatus",
                                  overallStatus);
            }

            // Flush all changes in MDS
            mMDSSession.flushChanges();

        } catch (InvalidReferenceException e) {
            // Each handler logs the localized message at severe level and rethrows the same
            // exception, so callers still see the original type; the handlers add logging only.
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (InvalidReferenceTypeException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (MetadataNotFoundException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (UnsupportedUpdateException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (MDSIOException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (ConcurrentMOChangeException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (ValidationException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (MDSException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "updateCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        }
    }
    


    /**
     * Marks a running backup as failed when its import has errored. Only the exact pair
     * backupStatus IN_PROGRESS and overall ERRORED changes anything, so BACKUP_DONE, an absent
     * attribute or a null import status leave it as it is.
     */
    private static void updateBackupStatus(Element root, String importStatus) {
        String backupStatus =
            root.getAttribute("backupStatus");
        if ("IN_PROGRESS".equals(backupStatus) &&
            "ERRORED".equals(importStatus)) {
            root.setAttribute("backupStatus",
                              "ERRORED");

        }
    }


    /**
     * Resolves the file name under /oracle/adf/share/customizationsets/, so CS_5_MO.xml becomes
     * /oracle/adf/share/customizationsets/CS_5_MO.xml. Returns the DOM of the mutable metadata
     * object, which updateCustomizationSetStatus edits and then stores with flushChanges on the
     * same session.
     */
    public static Document getMDSDocument(String mdsFileName,
                                          MDSSession mMDSSession) throws InvalidReferenceException,
                                                                         InvalidReferenceTypeException,
                                                                         MetadataNotFoundException,
                                                                         UnsupportedUpdateException {
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Private method to get the documnet object from MDS");
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Create MO Ref");
        MOReference CSMORef =
            MOReference.create("/oracle/adf/share/customizationsets/" +
                               mdsFileName);
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Get Mutable Object");
        // Passing null for both optional arguments fetches the object with default settings.
        MetadataObject mCSRefMO =
            mMDSSession.getMutableMO(CSMORef, null,
                                                           null);
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Get the Doc from MDs");
        Document csXML = mCSRefMO.getDocument();
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Return thr doc");
        return csXML;
    }


    /**
     * Builds the same path as getMDSDocument but fetches through getMetadataObject instead of
     * getMutableMO, giving the non-mutable view that getCustomizationSetStatus reads from. Its log
     * entries are tagged with the getMDSDocument name.
     */
    public static Document getUpdatedMDSDocument(String mdsFileName,
                                          MDSSession mMDSSession) throws InvalidReferenceException,
                                                                         InvalidReferenceTypeException,
                                                                         MetadataNotFoundException,
                                                                         UnsupportedUpdateException {
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Private method to get the documnet object from MDS");
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Create MO Ref");
        MOReference CSMORef =
            MOReference.create("/oracle/adf/share/customizationsets/" +
                               mdsFileName);
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Get Mutable Object");
        MetadataObject mCSRefMO =
            mMDSSession.getMetadataObject(CSMORef, null,
                                                           null);
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Get the Doc from MDs");
        Document csXML = mCSRefMO.getDocument();
        logInfo(CSMigratorUtil.class.getName(),
                   "getMDSDocument",
                   "Return thr doc");
        return csXML;
    }

    /**
     * Updates each child entry whose name attribute matches type, ignoring case, inside the first
     * startTag element. status and shortMessage are overwritten only when non-empty, the times are
     * written as decimal text, and a non-empty detailMessage is appended as a new line to the
     * existing log. Returns true only if some matched entry had a DetailMessage element to receive
     * the text; updateCustomizationSetStatus ignores the result.
     */
    private static boolean updateXMLDetailAttributes(Document CSDetailsXML, String startTag, String type,
                                                      String status,
                                                      String detailMessage,
                                                      String shortMessage,
                                                      Long startTime,
                                                      Long endTime) {
        logInfo(CSMigratorUtil.class.getName(),
                   "updateXMLDetailAttributes",
                   "Update the detail tag and attributes in CS_<ID>_MO_Details.xml");
        logInfo(CSMigratorUtil.class.getName(),
                   "updateXMLDetailAttributes",
                   "Get the tag Statuses");
        //Get the Statuses elements
        NodeList statusesList =
            CSDetailsXML.getElementsByTagName(startTag);
        // Maps each section tag to its child tag; getOverallStatusFromDetail repeats the same
        // three-way mapping, and the two must stay in step.
        String childTag = null;
        if("ExportStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "updateXMLDetailAttributes",
                       "Set the child tag ExportStatus");        
            childTag = "ExportStatus";
        } else if("ImportStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "updateXMLDetailAttributes",
                       "Set the child tag ImportStatus");        
            childTag =  "ImportStatus";        
        }else if("RestoreStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "updateXMLDetailAttributes",
                       "Set the child tag RestoreStatus");        
            childTag =  "RestoreStatus";        
        }
        boolean found = false;
        // Only the first section element with this tag is searched. A missing section leaves the
        // document unchanged and returns false.
        if (statusesList != null && statusesList.getLength() > 0) {
            Element statusesElement = (Element)statusesList.item(0);
            // Get the status element list
            NodeList statusList =
                statusesElement.getElementsByTagName(childTag);
            logInfo(CSMigratorUtil.class.getName(),
                       "updateXMLDetailAttributes",
                       "if the status found");
            if (statusList != null && statusList.getLength() > 0) {
                logInfo(CSMigratorUtil.class.getName(),
                           "updateXMLDetailAttributes",
                           "Iterate over diff statuses");
                // Every matching entry is updated, not just the first, so duplicate names within a
                // section all receive the same values.
                for (int i = 0; i < statusList.getLength(); i++) {
                    Element statusElement = (Element)statusList.item(i);
                    String moduleType =
                        statusElement.getAttribute("name");
                    logInfo(CSMigratorUtil.class.getName(),
                               "updateXMLDetailAttributes",
                               "Get the name of the module type: " + moduleType);
                    // The empty-name check keeps an entry without a name attribute from matching
                    // an empty type, because getAttribute returns an empty string for an absent
                    // attribute.
                    if (moduleType != null && !"".equals(moduleType) &&
                        moduleType.equalsIgnoreCase(type)) {
                        //update the status
                        if (status != null && !"".equals(status)) {
                            logInfo(CSMigratorUtil.class.getName(),
                                       "updateXMLDetailAttributes",
                                       "Set status: " + status);
                            statusElement.setAttribute("status",
                                                       status);
                        }

                        //update the short message
                        if (shortMessage != null &&
                            !"".equals(shortMessage)) {
                            logInfo(CSMigratorUtil.class.getName(),
                                       "updateXMLDetailAttributes",
                                       "Set shortMessage: " + shortMessage);
                            statusElement.setAttribute("shortMessage",
                                                       shortMessage);
                        }


                        // From updateCustomizationSetStatus the times arrive boxed from long
                        // parameters, so they are never null and are always written, including 0.
                        // startTime + "" gives the plain decimal form, so 1500 becomes "1500".
                        if (startTime != null && !"".equals(startTime)) {
                            logInfo(CSMigratorUtil.class.getName(),
                                       "updateXMLDetailAttributes",
                                       "Set startTime: " + startTime);
                            statusElement.setAttribute("startTime",
                                                       startTime + "");
                        }

                        if (endTime != null && !"".equals(endTime)) {
                            logInfo(CSMigratorUtil.class.getName(),
                                       "updateXMLDetailAttributes",
                                       "Set ShortMessage: endTime" +
                                       endTime);
                            statusElement.setAttribute("endTime",
                                                       endTime + "");
                        }

                        logInfo(CSMigratorUtil.class.getName(),
                                   "updateXMLDetailAttributes",
                                   "Process detail message");

                        //Update detail message
                        if (detailMessage != null &&
                            !"".equals(detailMessage)) {
                            String oldDetailMessage = "";
                            try {
                                XPath xPath =
                                    XPathFactory.newInstance().newXPath();
                                // Reads the previous log by searching the whole document for the
                                // first childTag entry whose name equals moduleType exactly. That
                                // match is case-sensitive, while the loop above ignores case. The
                                // result is trimmed, and any failure, such as an expression that
                                // does not parse, is treated as no previous text.
                                oldDetailMessage =
                                        xPath.evaluate("//" + childTag +
                                                       "[@" +
                                                       "name" +
                                                       "='" + moduleType +
                                                       "']/" +
                                                       "DetailMessage" +
                                                       "/text()", CSDetailsXML).trim();

                            } catch (Exception e) {
                                //We dont want to throw exception here. Just treat it to not found
                                oldDetailMessage = "";
                            }

                            // New lines take the form <br>timestamp: message</br>. For example, an
                            // existing '<br>T1: started</br>' plus the message 'failed' becomes
                            // '<br>T1: started</br><br>T2: failed</br>', where T2 is the current
                            // time. With no previous text, only the new line remains.
                            if (oldDetailMessage != null &&
                                !"".equals(oldDetailMessage)) {
                                StringBuffer sb =
                                    new StringBuffer(oldDetailMessage);
                                sb.append("<br>" + getCurrentTimeStamp() +
                                          ": " + detailMessage + "</br>");
                                detailMessage = sb.toString();
                            } else {
                                detailMessage =
                                        "<br>" + getCurrentTimeStamp() + ": " +
                                        detailMessage + "</br>";
                            }
                            // The whole log is stored as one CDATA section, so the <br> markup
                            // stays literal text instead of becoming child elements.
                            CDATASection newCDATA =
                                CSDetailsXML.createCDATASection(detailMessage);

                            // Only a DetailMessage element already present under the matched entry
                            // is updated; none is created. Without one, the message is dropped and
                            // found stays false.
                            NodeList detailMessageList =
                                statusElement.getElementsByTagName("DetailMessage");
                            Element detailMssgElement = null;
                            logInfo(CSMigratorUtil.class.getName(),
                                       "updateXMLDetailAttributes",
                                       "If detail message tag exists");
                            if (detailMessageList != null &&
                                detailMessageList.getLength() > 0) {
                                logInfo(CSMigratorUtil.class.getName(),
                                           "updateXMLDetailAttributes",
                                           "Get the detqail message tag");
                                detailMssgElement =
                                        (Element)detailMessageList.item(0);
                                logInfo(CSMigratorUtil.class.getName(),
                                           "updateXMLDetailAttributes",
                                           "Get the existing CDATA");
                                // The rebuilt log, which includes the text read through the XPath
                                // lookup, replaces only the first child node; any further children
                                // of DetailMessage stay in place.
                                Node oldCDATA =
                                    detailMssgElement.getFirstChild();
                                if (oldCDATA == null) {
                                    logInfo(CSMigratorUtil.class.getName(),
                                               "updateXMLDetailAttributes",
                                               "Add the CDATA");
                                    detailMssgElement.appendChild(newCDATA);
                                } else {
                                    logInfo(CSMigratorUtil.class.getName(),
                                               "updateXMLDetailAttributes",
                                               "Update the CDATA section");
                                    detailMssgElement.replaceChild(newCDATA,
                                                                   oldCDATA);
                                }

                                logInfo(CSMigratorUtil.class.getName(),
                                           "updateXMLDetailAttributes",
                                           "Update the flag");
                                found = true;
                            }
                        }
                    } else {
                        logInfo(CSMigratorUtil.class.getName(),
                                   "updateXMLDetailAttributes",
                                   "Proceed to the next element.");
                    }

                } //end of for loop
            } //end if
        } //end if


        return found;
    }

    /**
     * Returns the current time as java.sql.Timestamp text in the form yyyy-mm-dd
     * hh:mm:ss.fffffffff, used to stamp each detail message line.
     */
    private static String getCurrentTimeStamp() {
        Date date = new Date();
        Timestamp timeStamp = new Timestamp(date.getTime());
        return timeStamp.toString();
    }

    /**
     * Folds the non-empty status attributes of the section's entries into one value, in this order
     * of precedence. All BACKUP_DONE gives BACKUP_DONE; otherwise any ERRORED wins, then
     * ABORT_IN_PROGRESS, then ABORTED, then IN_PROGRESS, then NOT_STARTED (reported as
     * IN_PROGRESS), then SUCCESS. No entries gives ERRORED, and a list holding none of these
     * values gives null. For example, [SUCCESS, NOT_STARTED] gives IN_PROGRESS and [BACKUP_DONE,
     * SUCCESS] gives SUCCESS.
     */
    private static String getOverallStatusFromDetail(Document CSDetailsXML, String startTag) {
        logInfo(CSMigratorUtil.class.getName(),
                   "getOverallStatusFromDetail",
                   "Determines the overall status of export or Import");
        List<String> resultList = new ArrayList<String>();

        String overallStatus = null;
        String childTag = null;
        if("ExportStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "getOverallStatusFromDetail",
                       "Set the child tag: ExportStatus");
            childTag = "ExportStatus";
        } else if("ImportStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "getOverallStatusFromDetail",
                       "Set the child tag: ImportStatus");
            childTag = "ImportStatus";        
        }else if("RestoreStatuses".equals(startTag)){
            logInfo(CSMigratorUtil.class.getName(),
                       "getOverallStatusFromDetail",
                       "Set the child tag: RestoreStatus");
            childTag = "RestoreStatus";        
        }
        logInfo(CSMigratorUtil.class.getName(),
                   "getOverallStatusFromDetail",
                   "Get the status Tag");
        NodeList statusesList =
            CSDetailsXML.getElementsByTagName(startTag);
        // Only entries under the first section element count; a missing section leaves the list
        // empty.
        if (statusesList != null && statusesList.getLength() > 0) {
            Element statusesElement = (Element)statusesList.item(0);
            // Get the Element list
            NodeList statusList =
                statusesElement.getElementsByTagName(childTag);
            logInfo(CSMigratorUtil.class.getName(),
                       "getOverallStatusFromDetail",
                       "If status found");
            if (statusList != null && statusList.getLength() > 0) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "Iterate over diff statuses");
                for (int i = 0; i < statusList.getLength(); i++) {
                    Element exportStatusElement =
                        (Element)statusList.item(i);
                    logInfo(CSMigratorUtil.class.getName(),
                               "getOverallStatusFromDetail",
                               "Get module status");
                    // Entries with an absent or empty status are skipped, so they neither pass nor
                    // fail the all-BACKUP_DONE check. If every entry is skipped, the list is empty
                    // and the result is ERRORED.
                    String moduleStatus =
                        exportStatusElement.getAttribute("status");
                    if (moduleStatus != null &&
                        !"".equals(moduleStatus)) {
                        resultList.add(moduleStatus);
                    }
                }
            }
        }

        logInfo(CSMigratorUtil.class.getName(),
                   "getOverallStatusFromDetail",
                   "check the overall status");
        if (resultList != null && !resultList.isEmpty()) {
            // Starts true and is combined with each entry, so one status other than BACKUP_DONE
            // makes it false. The list is non-empty here, so a true result means at least one
            // backed-up entry.
            boolean allBackedUp = true;
            for (String result : resultList) {
                allBackedUp &=
                        "BACKUP_DONE".equals(result);
            }

            if (allBackedUp) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "Everything is backed up");
                overallStatus = "BACKUP_DONE";
            } else if (resultList.contains("ERRORED")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "If contains errors then overall error");
                overallStatus = "ERRORED";
            } else if (resultList.contains("ABORT_IN_PROGRESS")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "If contains abort in progress");
                overallStatus = "ABORT_IN_PROGRESS";
            } else if (resultList.contains("ABORTED")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "If contains aborted.");
                overallStatus = "ABORTED";
            } else if (resultList.contains("ABORTED") &&
                  resultList.contains("ABORT_IN_PROGRESS")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "One or more modules aborted but another abort in progress.");
                overallStatus = "ABORT_IN_PROGRESS";
            } else if (resultList.contains("IN_PROGRESS")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "No error but has in progress");
                overallStatus = "IN_PROGRESS";
            } else if (resultList.contains("NOT_STARTED")) {
                logInfo(CSMigratorUtil.class.getName(),
                           "getOverallStatusFromDetail",
                           "No error, not in progress but not started");
                // NOT_STARTED is reported as IN_PROGRESS, so a section where some modules are
                // pending and none are running, failed or aborted still shows as in progress.
                overallStatus = "IN_PROGRESS";
            }
            else if (resultList.contains("SUCCESS")) {
                    logInfo(CSMigratorUtil.class.getName(),
                               "getOverallStatusFromDetail",
                               "None of the above and contains sucsess");
                    // SUCCESS is chosen only after every other known value is ruled out, so a mix
                    // such as [SUCCESS, IN_PROGRESS] stays IN_PROGRESS.
                    overallStatus = "SUCCESS";
                }
        }else{
            logInfo(CSMigratorUtil.class.getName(),
                       "getOverallStatusFromDetail",
                       "No condition match. Error");
            // Reached only when no entry had a status. The sticky-failure check in
            // updateCustomizationSetStatus then treats the section as failed.
            overallStatus = "ERRORED";
        }


        logInfo(CSMigratorUtil.class.getName(),
                   "getOverallStatusFromDetail",
                   "Overall Status: " + overallStatus);
        return overallStatus;
    }

    /**
     * Returns a map with exactly the keys exportStatus, importStatus and restoreStatus, read from
     * the root of CS_<id>_MO.xml through the non-mutable lookup. A status never written comes back
     * as the empty string, since DOM getAttribute returns that for absent attributes. Exceptions
     * are logged at severe and rethrown unchanged.
     */
    public static Map<String, String> getCustomizationSetStatus(Number customizationSetID) throws InvalidReferenceException,
                                                                        InvalidReferenceTypeException,
                                                                        MetadataNotFoundException,
                                                                        UnsupportedUpdateException,
                                                                        MDSException {
        logInfo(CSMigratorUtil.class.getName(),
                   "getCustomizationSetStatus",
                   "get the Statuses for CS ID");
        Map<String, String> statusMap = new HashMap<String, String>();
        try {
            Number mdsFileId = getMDSFileId(customizationSetID);
            logInfo(CSMigratorUtil.class.getName(),
                       "getCustomizationSetStatus",
                       "get the MDS Session");
            //Create MDS Session
            MDSSession mMDSSession = getMDSSession();
            logInfo(CSMigratorUtil.class.getName(),
                       "getCustomizationSetStatus",
                       "From the document element");
            //Get the document object from MDS
            Document csXML =
                getUpdatedMDSDocument("CS_" + mdsFileId + "_MO.xml",
                               mMDSSession);
            logInfo(CSMigratorUtil.class.getName(),
                       "getCustomizationSetStatus",
                       "Get the root element");
            // As in updateCustomizationSetStatus, the document must begin with its root element
            // for this cast to succeed.
            Element root = (Element)csXML.getFirstChild();
            logInfo(CSMigratorUtil.class.getName(),
                       "getCustomizationSetStatus",
                       "Get the export import statuses.");
            String exportStatus =
                root.getAttribute("exportStatus");
            String importStatus =
                root.getAttribute("importStatus");
            String restoreStatus =
                root.getAttribute("restoreStatus");
            logInfo(CSMigratorUtil.class.getName(),
                       "getCustomizationSetStatus",
                       "Add to map");
            statusMap.put("exportStatus", exportStatus);
            statusMap.put("importStatus", importStatus);
            statusMap.put("restoreStatus", restoreStatus);
            return statusMap;
        } catch (InvalidReferenceException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "getCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (InvalidReferenceTypeException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "getCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (MetadataNotFoundException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "getCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (UnsupportedUpdateException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "getCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        } catch (MDSException e) {
            getADFLogger().severe(CSMigratorUtil.class.getName(),
                                   "getCustomizationSetStatus",
                                   e.getLocalizedMessage());
            throw e;
        }
    }
    /*
     *      * Extracts a zip file
     *           * @param zipAbsoluteFilePath - Absolute path of the zip file
     *           * @param destinationFolder - Absolute path of the folder where the contents  of zip file are to be extracted
     *           * @throws IOException
     *           */
    public static void extractZip(String zipAbsoluteFilePath,
                           String destinationFolder) throws IOException {

        // Extracts every file entry of the archive under destinationFolder, keeping each entry's
        // relative path and overwriting existing files. Each target is checked with isInsideFolder
        // before anything is written for that entry. An entry such as ../x.txt resolves outside
        // the folder and stops the whole extraction with an IOException, and entries already
        // written stay on disk. Log entries use the extractOuterZip tag.
        logInfo(CSMigratorUtil.class.getName(),
                   "extractOuterZip",
                   "Zip file : " + zipAbsoluteFilePath);
        // Opened before the try block, so a failure to open goes straight to the caller; after
        // this point the finally block closes it.
        ZipFile zipFile =
            new ZipFile(zipAbsoluteFilePath);
        
        
        Enumeration en = zipFile.entries();
        File destinationDir = new File(destinationFolder, "");
        
        logInfo(CSMigratorUtil.class.getName(),
                   "extractOuterZip",
                   "Unzipping....");
        
        try {
            while (en.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)en.nextElement();
                String fileName = entry.getName();
            
                logInfo(CSMigratorUtil.class.getName(),
                           "extractOuterZip",
                           "File: " + fileName);
            
                // Resolves the entry name against the destination, so a name with directory parts
                // such as a/b.xml lands in a subfolder.
                File destFilePath =
                    new File(destinationFolder, fileName);
                if (!isInsideFolder(destinationDir, destFilePath)) {
                    zipFile.close();
                    throw new IOException("Zip entry is outside of the destination folder: " +
                                          fileName);
                }
            
                logInfo(CSMigratorUtil.class.getName(),
                           "extractOuterZip",
                           "Create directory if required");
                // Parents are created for every entry, directories included. A directory entry
                // a/b/ creates only a, and b appears once a file under it is written, so an empty
                // directory's last level is not created.
                destFilePath.getParentFile().mkdirs(); //Create directory if required          
                
                if (entry.isDirectory()) {
                    logInfo(CSMigratorUtil.class.getName(),
                               "extractOuterZip",
                               "if the entry is directory, leave it.");
                    continue;
                }
            
                logInfo(CSMigratorUtil.class.getName(),
                           "extractOuterZip",
                           "Get the InputStream for current entry of the zip file");
                BufferedInputStream bis =
                    new BufferedInputStream(zipFile.getInputStream(entry));          
            
                int b;
                // Copies in 1024-byte chunks, and the output stream's buffer uses the same size.
                byte[] buffer = new byte[1024];
                logInfo(CSMigratorUtil.class.getName(),
                           "extractOuterZip",
                           "Get the InputStream for current entry of the zip file");
    			FileOutputStream fos = null;
                fos =
                        new FileOutputStream(destFilePath);
           
                BufferedOutputStream bos =
                    new BufferedOutputStream(fos, buffer.length);
                        
                try {
                    while ((b = bis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, b);
                    }
                    logInfo(CSMigratorUtil.class.getName(),
                               "extractOuterZip",
                               "Flush the output stream and close it.");
            
                    bos.flush();
                } finally {
                    // The output file is closed even when the copy fails. The entry's input stream
                    // is closed only after a successful copy; otherwise it is closed when the zip
                    // file closes in the outer finally.
                    bos.close();
                }
                logInfo(CSMigratorUtil.class.getName(),
                           "extractOuterZip",
                           "Close the input stream.");
                bis.close();
            }
            logInfo(CSMigratorUtil.class.getName(),
                       "extractOuterZip",
                       "Unzip completed...closing zip connection");
        } finally {
            zipFile.close();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The target counts as inside when it equals the base or starts with the base plus a
     * separator. The separator stops a sibling such as /out2/a from passing for the base /out.
     */
    private static boolean isInsideFolder(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // A base that already ends in a separator, such as a file-system root, is used as it is,
        // so the prefix does not get a doubled separator.
        String prefix = basePath.endsWith(File.separator) ? basePath :
                        basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Writes every regular file under sourcePath into a new archive at zipFilePath, with entry
     * names relative to sourcePath. A missing or empty source, or one that cannot be listed, is
     * logged at severe, and the method returns without creating the archive. Any other failure is
     * logged, printed and rethrown.
     */
    public static void createZip(String zipFilePath, String sourcePath) throws IOException{
        FileOutputStream fout = null;
        ZipOutputStream zout = null;
        logInfo(CSMigratorUtil.class.getName(),
                   "createZip",
                   "Creating ZIP.");
        try
        {
            File sourceFile = new File(sourcePath);
            // listFiles returns null when the path is not a directory or cannot be read, so a
            // plain file given as the source also ends here.
            if(!sourceFile.exists() || sourceFile.listFiles() == null || sourceFile.listFiles().length == 0){
                getADFLogger().severe(CSMigratorUtil.class.getName(), "createZip", "Empty source location. Unable to create zip.");
                return;                
            }
            logInfo(CSMigratorUtil.class.getName(),
                       "createZip",
                       "Create the zip file output stream");     
            fout =
                    new FileOutputStream(zipFilePath);
            logInfo(CSMigratorUtil.class.getName(),
                       "createZip",
                       "Create the zip output stream");     
            zout =
                    new ZipOutputStream(fout);
            // sourcePath is passed twice: once as the directory to walk, and once as the prefix
            // removed from entry names in every recursive call.
            addDirectory(sourcePath, zout, sourcePath);
        }

        catch(Exception e)
        {
            getADFLogger().severe(CSMigratorUtil.class.getName(), "createZip", e.getLocalizedMessage());
            e.printStackTrace();
            throw e;
        }

        finally{
            // The zip stream is closed before the file stream it wraps, so the archive is finished
            // before the file is released.
            if (zout != null) {
                logInfo(CSMigratorUtil.class.getName(),
                           "createZip",
                           "Close Zip output");
                zout.close();
            }
            if (fout != null) {
                logInfo(CSMigratorUtil.class.getName(),
                           "createZip",
                           "Close File Output");
                fout.close();
            }
        }
    }

   /**
    * Recursively adds the files under dir2zip to zos. Directories get no entries of their own, so
    * empty directories are left out, and files are added in the order File.list returns them.
    * IOExceptions are logged at severe and rethrown, so one failure is logged once at each
    * recursion level it passes through.
    */
   public static void addDirectory(String dir2zip, ZipOutputStream zos, String sourcePath)
           throws IOException {
       try {
                   logInfo(CSMigratorUtil.class.getName(),
                              "addDirectory",
                              "Create a new File object based on the directory we have to zip File");
                   //create a new File object based on the directory we have to zip File
                   //passed as a String to the addDirectory Method (first parameter)
                   File zipDir = new File(dir2zip);
       
                   //get a listing of the directory content
                   logInfo(CSMigratorUtil.class.getName(),
                              "addDirectory",
                              "Get a listing of the directory content");
                   // list returns null when dir2zip is not a readable directory; createZip calls
                   // this only after checking that its source lists as non-empty.
                   String[] dirList = zipDir.list();
                   byte[] readBuffer = new byte[2156];
                   int bytesIn = 0;
       
                   // loop through dirList, and zip the files
                   logInfo(CSMigratorUtil.class.getName(),
                              "addDirectory",
                              "Loop through dirList, and zip the files");
                   for (int i = 0; i < dirList.length; i++) {
                       File f = new File(zipDir, dirList[i]);
                       if (f.isDirectory()) {
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "If the File object is a directory, call this function again to add its content recursively");
                           //if the File object is a directory, call this function again to add its content recursively
                           String filePath = f.getPath();
                           // Recursion reuses the same zip stream and the same sourcePath, so
                           // nested files keep their full relative path.
                           addDirectory(filePath, zos, sourcePath);
                           //loop again
                           continue;
                       }
       
                       logInfo(CSMigratorUtil.class.getName(),
                                  "addDirectory",
                                  "If we reached here, the File object f was not  a directory create a FileInputStream on top of f");
                       //if we reached here, the File object f was not  a directory
                       //create a FileInputStream on top of f
                       FileInputStream fis = new FileInputStream(f);
                       try {
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "Create a new zip entryt");
                           //create a new zip entry with the path relative to the source folder
                           String fPath = f.getPath();
                           // Entry names are the file path with sourcePath plus a separator
                           // removed, so with sourcePath /src the file /src/a/b.xml becomes
                           // a/b.xml. The match is on exact text: a sourcePath ending in a
                           // separator would not match, and the full path would become the entry
                           // name.
                           fPath = fPath.replace(sourcePath+File.separator, "");                                   
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "fPath: "+fPath);
                           // One entry is opened per file; the next putNextEntry call ends the
                           // previous entry.
                           ZipEntry anEntry = new ZipEntry(fPath);
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "Place the zip entry in the ZipOutputStream object");
                           //place the zip entry in the ZipOutputStream object
                           zos.putNextEntry(anEntry);
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "Now write the content of the file to the ZipOutputStream");
                           //now write the content of the file to the ZipOutputStream
                           while ((bytesIn = fis.read(readBuffer)) != -1) {
                               zos.write(readBuffer, 0, bytesIn);
                           }
                       } finally {
                           logInfo(CSMigratorUtil.class.getName(),
                                      "addDirectory",
                                      "Close File Stream");
                           //close the Stream
                           fis.close();
                       }
                   }
               } catch (IOException e) {
                   getADFLogger().severe(CSMigratorUtil.class.getName(), "addDirectory", e.getLocalizedMessage());
                   throw e;                
               }

          }
    
        /**
         * Returns the largest mdsFileId paired with csSetId in the mapping document, as a
         * BigInteger, or 0 when no pair matches. IDs are compared as BigInteger values parsed from
         * text, so an Integer 7 and a Long 7 both match csSetId 7. A pair with a missing or
         * non-integer attribute makes new BigInteger throw NumberFormatException. For example,
         * pairs (mdsFileId 3, csSetId 10) and (7, 10) give 7 for csSetId 10.
         */
        public static Number getMDSFileId(Number csSetId){
            
            //load the mdsFileIdCsSetIdMapping.xml
             Document mapDoc = getMDSFileIdCsSetIdDoc(false); 
             
             //Get all the pairs from the xml
             NodeList pairs = mapDoc.getElementsByTagName("mdsFileIdCsSetIdPair");
             // A match replaces the current value only when it is larger, so starting at 0 keeps
             // the result from ever dropping below 0.
             BigInteger latestMdsFileId = new BigInteger("0"); 
             //iterate in the list of pairs
             for(int i=0;i<pairs.getLength();i++){
                 Element pair = (Element)pairs.item(i);
                 //retrieve the csSetId from the pair
                 BigInteger csSetIdTemp = new BigInteger(pair.getAttribute("csSetId"));
                                 
                 //if the id is matching then retrieve the MDSFileId
                 if(csSetIdTemp.equals(new BigInteger(csSetId.toString()))){
                         BigInteger mdsFileIdTemp =
                         new BigInteger(pair.getAttribute("mdsFileId"));
                         //Keep the largest MDS file id.
                     if(latestMdsFileId.compareTo(mdsFileIdTemp) < 0 ){
                         latestMdsFileId  = mdsFileIdTemp;
                     }
                 }
                 
             }
            return latestMdsFileId;
        }
    
        /**
         * Loads the one mapping document at a fixed MDS path, through getMutableMO when
         * forUpdating is true and through getMetadataObject otherwise. When the name query finds
         * nothing, it creates an empty document with root element mdsFileIdCsSetIdMap, flushes it
         * and calls itself to load it. Every error, checked or not, reaches the caller wrapped in
         * a RuntimeException.
         */
        public static Document getMDSFileIdCsSetIdDoc(boolean forUpdating){
            
            try {
                MDSSession mdsSession = CSMigratorUtil.getMDSSession();        
                String[] names = {"/oracle/adf/share/customizationsets/mdsFileIdCsSetIdMapping.xml"};
                MOQuery moQuery = null;
               
                logInfo(CSMigratorUtil.class.getName(),
                           "getMDSFileIdCsSetIdDoc",
                           "Searching the files in MDS with wild card: /oracle/adf/share/customizationsets/mdsFileIdCsSetIdMapping.xml");
                
                logInfo(CSMigratorUtil.class.getName(),
                           "getMDSFileIdCsSetIdDoc",
                           "Condition creation");
                // The name condition uses the full fixed path rather than a pattern, so the query
                // can match only this one document.
                NameCondition cond =
                    ConditionFactory.createNameCondition(names);
                if(cond != null){
                    logInfo(CSMigratorUtil.class.getName(),
                               "getMDSFileIdCsSetIdDoc",
                               "Query creation");
                moQuery =
                        QueryFactory.createMOQuery(mdsSession, cond);
                }

                else {
                    throw new RuntimeException("Unable to create Name Condition from ConditionFactory.createNameCondition");
                }

                if(moQuery != null){
                    Iterator<MOResult> moItr = moQuery.execute();

                    if (moQuery != moItr &&
                        moItr.hasNext()) {
                        Document returnDoc = null;
                        // If several results come back, only the last one's document is returned.
                        while (moItr.hasNext()) {                
                            logInfo(CSMigratorUtil.class.getName(),
                                       "getMDSDocList",
                                       "Get the MO Result");
                            MOResult moResult = moItr.next();
                            logInfo(CSMigratorUtil.class.getName(),
                                       "getMDSDocList",
                                       "Get the MO Reference");
                            MOReference moReference = moResult.getMOReference();
                            logInfo(CSMigratorUtil.class.getName(),
                                       "getMDSDocList",
                                       "Get the Meta Object");
                            MetadataObject mCSRefMO = null;
                            // The mutable form is needed when the caller will append pairs and
                            // flush, as updateMdsFileIdCsSetIdMap does.
                            if(forUpdating){
                                mCSRefMO = mdsSession.getMutableMO(moReference, null, null);
                            }else{
                                mCSRefMO = mdsSession.getMetadataObject(moReference, null, null);
                            }
                            logInfo(CSMigratorUtil.class.getName(),
                                       "getMDSDocList",
                                       "Get the document object");
                            
                            returnDoc = mCSRefMO.getDocument();
                        } 
                        return returnDoc;
                    }
                }else {
                    // A null query is reported as an Exception, which the outer catch then wraps
                    // in a RuntimeException.
                    Exception e =
                        new Exception("Unable to create query from QueryFactory.createMOQuery(mdsSession, cond)");
                    getADFLogger().severe(CSMigratorUtil.class.getName(),
                                           "getMDSFileIdCsSetIdDoc",
                                           e.getLocalizedMessage());
                    throw e;
                }
                
               // on first instance, create the mapping doc and store in MDS:
               logInfo(CSMigratorUtil.class.getName(),
                          "getMDSFileIdCsSetIdDoc",
                          "Create Document.");
               // Reached when the query yields no results. The document is created with no
               // namespace and no doctype, so its root is a plain mdsFileIdCsSetIdMap element with
               // no pairs.
               Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(null, "mdsFileIdCsSetIdMap", null);
               mdsSession.createMetadataObject("/oracle/adf/share/customizationsets/mdsFileIdCsSetIdMapping.xml", newDoc);
               logInfo(CSMigratorUtil.class.getName(),
                          "getMDSFileIdCsSetIdDoc",
                          "Metadata object created.");
               // Flushed before the reload so the new object exists in MDS when the query runs
               // again.
               mdsSession.flushChanges();
               logInfo(CSMigratorUtil.class.getName(),
                          "getMDSFileIdCsSetIdDoc",
                          "Document uploaded to MDS.");            
               // The reload goes through the query path again, so the caller gets the stored
               // object in the mode forUpdating asks for.
               return getMDSFileIdCsSetIdDoc(forUpdating); //reload the newly created document
            } catch (Throwable e) {
                // Checked MDS and parser exceptions, and Errors too, are wrapped, which is why
                // getMDSFileId and the other callers declare no exceptions.
                throw new RuntimeException(e);
            }
        }

        /**
         * Reverse lookup: returns the csSetId of the first pair whose mdsFileId equals the given
         * value, as a BigInteger, or null when none matches. Unlike getMDSFileId, which keeps the
         * largest match, this stops at the first pair in document order. A missing or non-integer
         * attribute throws NumberFormatException.
         */
        public static Number getCustomizationSetId(Number mdsFileId){
                
                //load the mdsFileIdCsSetIdMapping.xml
                 Document mapDoc = getMDSFileIdCsSetIdDoc(false); 
                 
                 //Get all the pairs from the xml
                 NodeList pairs = mapDoc.getElementsByTagName("mdsFileIdCsSetIdPair");
                //iterate in the list of pairs
                 for(int i=0;i<pairs.getLength();i++){
                     Element pair = (Element)pairs.item(i);
                     //retrieve the mdsFileId from the pair
                     BigInteger mdsFileIdTemp = new BigInteger(pair.getAttribute("mdsFileId"));
                     
                     //if the id is matching then retrieve the csSetId
                     if(mdsFileIdTemp.equals(new BigInteger(mdsFileId.toString()))){
                         return new BigInteger(pair.getAttribute("csSetId"));
                     }
                     
                 }
                
                return null;
            }
        
        
        /**
         * Appends a new pair to the mapping root and flushes at once. Existing pairs for either ID
         * are neither checked nor removed, so repeated calls add more pairs, and getMDSFileId then
         * picks the largest mdsFileId for a set. Any Exception, including the RuntimeException
         * from loading the document, is logged at severe and rethrown wrapped in a new
         * RuntimeException.
         */
        public static void updateMdsFileIdCsSetIdMap(Number mdsFileId, Number csSetId){        
            try {
                
                // The flush at the end goes through this session; the mapping document is fetched
                // mutably through getMDSSession as well.
                MDSSession mdsSession = getMDSSession();
                //get the mdsFileIdCsSetId doc as a document            
                Document mapDoc = getMDSFileIdCsSetIdDoc(true);
                // getDocumentElement is used here, unlike the getFirstChild casts on the status
                // documents, so content before the root element does not matter.
                Element root = mapDoc.getDocumentElement();
                Element pair = mapDoc.createElement("mdsFileIdCsSetIdPair");
                // The Numbers are stored through toString as they are, so they must print as plain
                // integers for the BigInteger parsing in getMDSFileId and getCustomizationSetId.
                pair.setAttribute("mdsFileId", mdsFileId.toString());
                pair.setAttribute("csSetId", csSetId.toString());
                root.appendChild(pair);  mdsSession.flushChanges();
            } catch (Exception e) {
                getADFLogger().severe("Error occurrecd while updating map file in MDS", e);
                throw new RuntimeException(e);
            } 
            
            
            
        }
}
