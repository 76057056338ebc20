/*
 * Loads application configuration as an MDS metadata object, and otherwise falls back to the
 * superclass loader. createApplication parses the named resource. Only when it contains an
 * mds-config element does it build an MDSInstance from that element, open a session, pick a
 * customization class list and read the object into an MDSConfigImpl. Any failure, a missing
 * resource, or a resource without mds-config ends in super.createApplication. The instance is
 * released when reading the metadata object fails. The application UID used for customization
 * partitioning comes from getAppPartitionIdElement.
 */
package oracle.adf.share.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.common.ClassUtilsGetResourceAsStreamPrivAction;
import oracle.adf.share.common.ClassUtilsGetResourcePrivAction;
import oracle.adf.share.config.properties.ADFContextPropertiesCallback;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFShareCustomizationManager;
import oracle.adf.share.mds.MDSUtil;
import oracle.mds.config.CustClassListMapping;
import oracle.mds.config.CustConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.cust.CustClassList;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads application configuration from the Oracle MetadataServer.
 *
 */
public class MDSConfigFactory extends ADFConfigFactory {
    private final ADFLogger _logger = ADFLogger.createADFLogger(MDSConfigFactory.class);

    public MDSConfigFactory() {
    }
    
    /**
     * This method will retrieve the 
     * application UID from the adf-properties-child element
     * when customizations are partitioned by application id
     * 
     * @param root - adf-config element
     * @return String application UID, or null
     */
    private String getAppPartitionIdElement(Element root){
        // Only the first adf-properties-child element is read.
        // {partition_customizations_by_application_id=TRUE, adfAppUID=A1} gives "A1", because the
        // flag is compared ignoring case. A missing flag or a missing adfAppUID key gives null.
        NodeList listP =
        root.getElementsByTagNameNS("http://xmlns.oracle.com/adf/config/properties",
                                    "adf-properties-child");
         if(listP.getLength() > 0) {
                        Element propEl = (Element)listP.item(0);
                        ADFContextPropertiesCallback propCall = new ADFContextPropertiesCallback();
                        Map mapProp = propCall.parseADFConfiguration(propEl, null, null);
                        if(mapProp !=null && "true".equalsIgnoreCase((String)mapProp.get("partition_customizations_by_application_id"))
                            && mapProp.containsKey("adfAppUID")) {
                            return (String)mapProp.get("adfAppUID");
                        }                                
                    }
        return null;
    }

    @Override
    protected ADFConfigImpl createApplication(ClassLoader targetCL, String resourceName) {
        InputStream istrm = null;
        try {
            ClassUtilsGetResourceAsStreamPrivAction getResourceAsStreamPrivAction =
            new ClassUtilsGetResourceAsStreamPrivAction(targetCL, resourceName);
            // The stream is opened in a privileged action. A null stream means the resource was
            // not found, and control goes straight to the superclass fallback.
            istrm = (InputStream)AccessController.doPrivileged(getResourceAsStreamPrivAction);
            if (istrm != null) {
                ClassUtilsGetResourcePrivAction getResourcePrivAction =
                new ClassUtilsGetResourcePrivAction(targetCL, resourceName);
                // The resource URL is looked up separately and handed to MDSConfigImpl.
                URL url = (URL)AccessController.doPrivileged(getResourcePrivAction);

                DOMParser dp = new DOMParser();
                dp.setPreserveWhitespace(false);
                dp.parse(istrm);
                Element root = dp.getDocument().getDocumentElement();
                NodeList list =
                    root.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "mds-config");
                if (list.getLength() > 0) {
                    String version = null;
                    Element mdsconfig = (Element)list.item(0);
                    //get the version attribute of the adf-mds-config element
                    if(mdsconfig.getParentNode() instanceof Element){        
                        Element adfMDSConfig = (Element) (mdsconfig.getParentNode());
                        version = adfMDSConfig.getAttribute("version");
                    }
                    // The same UID, or null, is used both to build the instance and to choose the
                    // customization class list.
                    String value = getAppPartitionIdElement(root);
                    MDSInstance mdsinstance =
                        ADFMDSConfig.createMDSInstanceFromelement(mdsconfig, value, version);

                    // createMDSSession returns null on failure. The getMOReference call then
                    // throws a NullPointerException, which the generic catch below handles by
                    // releasing the instance and rethrowing.
                    MDSSession session = createMDSSession(mdsinstance);

                    String moName = resourceName;

                    // The name is made absolute for MDS, so "a/b.xml" becomes "/a/b.xml".
                    if(!moName.startsWith("/")) {
                        moName = "/" + moName;
                    }
                    try {
                        CustClassList custClassList = null;
                        // With no partition UID the default class list is used; otherwise the list
                        // is built for that UID.
                        if(value==null){
                            custClassList = ADFShareCustomizationManager.getDefaultCustomizationClassList();
                        }
                        else{
                            custClassList = new ADFShareCustomizationManager().getCustomizationClassList(value);
                        }
                        
                        MOReference moref = session.getMOReference(moName);
                        
                        MetadataObject mo =
                            session.getMetadataObject(moref, custClassList, null);

                        // The absolute MO name is passed on so MDSConfigImpl can reload the object
                        // later.
                        return new MDSConfigImpl(session, mo, url, moName);
                    } catch (MetadataNotFoundException nmf) {
                        // A missing metadata object releases the instance and falls through to the
                        // superclass loader without logging.
                        if (mdsinstance != null) {
                            MDSInstance.releaseInstance(mdsinstance.getName());
                        }
                    } catch (Exception e) {
                        // Any other failure releases the instance too before it is logged below.
                        if (mdsinstance != null) {
                            MDSInstance.releaseInstance(mdsinstance.getName());
                        }
                        // The rethrown exception reaches the outer catch, which logs it at info
                        // with the resource name and then falls back.
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            if(_logger.isInfo())
                _logger.log(Level.INFO, resourceName, e);
        } finally {
            // The stream is closed on every path; a close failure is only logged.
            if (istrm != null) {
                try {
                    istrm.close();
                } catch (IOException e) {
                    if(_logger.isInfo())
                        _logger.log(Level.INFO, resourceName, e);
                }
            }
        }
        return super.createApplication(targetCL, resourceName);
    }
    

    /**
     * Creates an instance of {@link oracle.mds.core.MDSSession} using the passed in MDSInstance Object instance 
     * 
     * 
     * @param mdsinstance 
     * @return MDSSession
     */
    protected MDSSession createMDSSession(MDSInstance mdsinstance) {
        // Any failure is logged at info and gives null instead of an exception.
        try {
            return mdsinstance.createSession(MDSUtil.createSessionOptions(),
                                             MDSUtil.createStateHandler());
        } catch (Exception ex) {
            _logger.info(ex);
            return null;
        }
    }

    /**
     * Builds a config with zero class list mappings, or returns null if the constructor throws
     * MDSConfigurationException.
     */
    protected CustConfig getCustConfig() {
        try {
            return new CustConfig(new CustClassListMapping[0]);
        } catch (MDSConfigurationException e) {
            return null;
        }
    }
}
