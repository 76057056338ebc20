/*
 * Builds comma separated version reports for jars by reading the main attributes of their
 * META-INF/MANIFEST.MF files. Three public entry points pick the manifests in different ways:
 * every manifest visible to the context class loader, cached in the ADF application scope; the
 * jars named in a diagnostics config attribute, with a built-in default list; or a semicolon list
 * from the caller. Each then passes its URLs to getJarsVersionFromManifestUrls. Jar lists may hold
 * the $ORACLE_HOME$ placeholder, which is replaced by the common components home before the paths
 * become URLs. Failures are logged at finest and give an empty or partial report instead of an
 * exception.
 */
package oracle.adfinternal.share.diagnostics;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Manifest;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.rc.util.LoaderUtil;
import oracle.adf.share.common.util.AdfPlatformFactoryResolver;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.share.diagnostics.resources.Messages;

/**
 *  ADFDiagnosticsUtility provides a utility class to get Jar information.
 */
public class ADFDiagnosticsUtility {

    private static final String NEWLINE_CHAR = "\n";
    private static final String COMMA = ",";
    private static final String MANIFEST_FILE = "META-INF/MANIFEST.MF";
    /**
     * First line of every report; each jar line below it follows these seven columns in order.
     */
    private static final String JARS_HEADER =  "Jar Path"+
                                               COMMA+
                                               "Oracle-Version"+
                                               COMMA+
                                               "Oracle-Label"+
                                               COMMA+
    "Oracle-Builder"+
    COMMA+
    "Oracle-BuildTimestamp"+
    COMMA+
    "Specification-Version"+
    COMMA+
    "Implementation-Version";
  

    private static final ADFLogger LOGGER = ADFLogger.createADFLogger(ADFDiagnosticsUtility.class.getName());
    private static final ADFLogger DIAGNOSTICSLOGGER =
        ADFLogger.createADFLogger("oracle.adf.share.diagnostics.versions");
    /**
     * Application scope key under which getJarManifestUrls stores the manifest URL list.
     */
    private static final String JARS_MANIFEST_URLS_FOR_DIAGNOSTICS =
        "oracle.adfinternal.share.diagnostics.jars.manifest.url";

    /**
     * Default semicolon separated jar list, used when the config gives no selectedJars value.
     */
    private static final String SELECTED_CORE_JARS =
        "$ORACLE_HOME$/modules/oracle.adf.model_12.1.2/adfm.jar;$ORACLE_HOME$/modules/oracle.adf.view_12.1.2/adf-richclient-impl-11.jar;$ORACLE_HOME$/modules/oracle.adf.controller_12.1.2/adf-controller.jar;" +
        "$ORACLE_HOME$/modules/oracle.adf.pageflow_12.1.2/adf-pageflow-impl.jar;$ORACLE_HOME$/modules/oracle.adf.share_12.1.2/adf-share-support.jar;"+
        "$ORACLE_HOME$/modules/oracle.mds_12.1.2/mdsrt.jar;";

    private static final ResourceBundle RESBUNDLE =
        ResourceBundle.getBundle(Messages.class.getName());
        
    private static final String CONFIG_FILE_ELEMENT = "Versions";
    private static final String CONFIG_FILE_VERSIONS_ATTR = "selectedJars";
    private static final String  JARS_DELIMITER_TOKEN = ";";
  
    /**
     * Prefix and suffix wrapped around each jar path in validTokens, so "/h/a.jar" becomes the URL
     * "file:/h/a.jar!".
     */
    private static final String JARS_PATH_PREFIX = "file:" ;
    private static final String JARS_PATH_SUFFIX = '!'+"";

    /**
     * If the platform lookup fails, the error is logged and an empty string is returned, so
     * "$ORACLE_HOME$/modules/x.jar" resolves to "/modules/x.jar".
     */
    private final String getCommonComponentsHomeDir() {
    String dir = "";
    try {
    dir = AdfPlatformFactoryResolver.getAdfServerPlatformSupport().getCommonComponentsHome();
  }catch(Exception e) {
        LOGGER.finest(e.getMessage(), e);
    }
     return dir;

}


    /**
     * Replaces the $ORACLE_HOME$ placeholder with the common components home directory.
     */
  protected String resolveJarsPath(String jars){
     String resolvedJars = "";
     // A null list resolves to an empty string, which parseJars then turns into null.
     if(jars != null && jars != ""){
        String envVariable = "$ORACLE_HOME$";
        resolvedJars  =  jars.replace(envVariable,getCommonComponentsHomeDir());
     }
     return resolvedJars;
  }

    /**
     * True only when a current ADF context exists and its application scope already holds the URL
     * list.
     */
    private boolean areManifestURLsCached() {
        boolean check = false;
        if (ifCurrentAdfContext() &&
            (ADFContext.getCurrent().getApplicationScope().containsKey(JARS_MANIFEST_URLS_FOR_DIAGNOSTICS))) {

            check = true;
        }
        return check;
    }

    /**
     * Returns the URLs of all manifest files visible to the context class loader,
     * caching them in the application scope.
     * @return the manifest URLs
     * @throws IOException
     */
    public synchronized List<URL> getJarManifestUrls() throws IOException {
        // The method is synchronized, so concurrent callers on one instance do not list the
        // resources twice; the first call fills the cache and later calls read it back.
        List<URL> listset = new ArrayList<URL>();
        if (!areManifestURLsCached()) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            // Lists every META-INF/MANIFEST.MF reachable from the thread's context class loader,
            // from jars and from directories alike.
            listset = Collections.list(cl.getResources(MANIFEST_FILE));
            ADFContext ctx =
                ADFContext.getCurrent();
            // Stores the list under the same key checked by areManifestURLsCached.
            ctx.getApplicationScope().put(JARS_MANIFEST_URLS_FOR_DIAGNOSTICS, listset);
        } else {
            listset =
                    (ArrayList)ADFContext.getCurrent().getApplicationScope().get(JARS_MANIFEST_URLS_FOR_DIAGNOSTICS);
        }

        return listset;
    }

    /**
     * A missing context is only logged at finest and reported as false.
     */
    private boolean ifCurrentAdfContext() {
        if (ADFContext.findCurrent() != null)
            return true;
        else {
            LOGGER.finest(RESBUNDLE.getString("CURRENT_ADF_CONTEXT_NULL"));
            return false;
        }
    }

    /**
     * Reports on the configured or default jar list; any failure leaves the result as an empty
     * string, without even the header.
     */
    public String getSelectedJarsVersion() {

        String jarsVersion = "";

        try {
            // The loader is built only from the selected jar URLs, with null passed as the second
            // argument, and its manifests are then read.
            ClassLoader cl = LoaderUtil.getLoader(getSelectedJarsFromConfig(),null);
            jarsVersion =getJarsVersionFromManifestUrls(Collections.list(cl.getResources(MANIFEST_FILE)));

        } catch (Exception ex) {
            LOGGER.finest(ex.getMessage(), ex);
        }

        return jarsVersion;
    }

    /**
     * Same as the no-argument form, but the semicolon list comes from the caller and its
     * $ORACLE_HOME$ placeholders are resolved first.
     */
    public String getSelectedJarsVersion(String jars) {
        String jarsVersion = "";

        try {
             ClassLoader cl = LoaderUtil.getLoader(parseJars(resolveJarsPath(jars)),null);
            jarsVersion =getJarsVersionFromManifestUrls(Collections.list(cl.getResources(MANIFEST_FILE)));

        } catch (Exception ex) {
            LOGGER.finest(ex.getMessage(), ex);
        }

        return jarsVersion;
    }

    /**
     * Reports on every manifest visible to the context class loader and reuses the cached URL list
     * when there is one.
     */
    public String getAllJarsVersion() {
        String jarsVersion = "";

        try {
            jarsVersion =getJarsVersionFromManifestUrls(getJarManifestUrls());

        } catch (Exception ex) {
            LOGGER.finest(ex.getMessage(), ex);
        }

        return jarsVersion;
    }
    
  /**
   * Returns null for a null list; otherwise returns the distinct URLs built by validTokens, in no
   * fixed order.
   */
  private URL[] parseJars(String jars){
       URL[] urls = null;
      if(jars != null && jars != ""){
        Set<URL>  set = new HashSet<URL>();
        set = validTokens(jars);
        
        urls = set.toArray(new URL[set.size()]);  
        }
      return urls;
   }


  protected static  Set<URL> validTokens(String jars){
    String token = "";       
        // Empty segments between repeated semicolons are skipped by the tokenizer, so
        // "a.jar;;b.jar;" gives two tokens.
        StringTokenizer st1 = new StringTokenizer(jars,JARS_DELIMITER_TOKEN);
        Set<URL>  jarsSet = new HashSet<URL>();
        while (st1.hasMoreElements()) {
            token = st1.nextElement().toString();
            if (token != "" && token != null) {
                try {
                    // A path that cannot form a URL is logged and left out while the other tokens
                    // are still added; the set drops duplicate paths.
                    jarsSet.add(new URL(JARS_PATH_PREFIX + token + JARS_PATH_SUFFIX));
                } catch (MalformedURLException ex) {
                    LOGGER.finest(ex.getMessage(), ex);
                }
            }
        }  
        return jarsSet;    
 }
    
  /**
   * When the config attribute can't be read, jars stays empty, and the default core list is used
   * the same as for an empty value.
   */
  protected URL[] getSelectedJarsFromConfig(){
       String jars = "";
       try{
       jars = DiagnosticsConfigUtil.getXMLAttributeValue(CONFIG_FILE_ELEMENT,CONFIG_FILE_VERSIONS_ATTR);
       }catch(Exception ex){
           LOGGER.finest(RESBUNDLE.getString("JARS_LIST_NOT_CONFIGURED") +ex.getMessage(), ex);
       }
      if("".equals(jars)){
         jars = resolveJarsPath(SELECTED_CORE_JARS);
         }
      else{
         jars=resolveJarsPath(jars);
         }
    return   parseJars(jars);
  }


    /** Reads the manifest behind each of the given URLs and returns a comma separated
     * line per jar with its path and version attributes, preceded by a header line.
     * @param manifestURLs the manifest URLs
     * @return the version information
     */
    private String getJarsVersionFromManifestUrls(List<URL> manifestURLs) {

        // Elapsed time is measured only to log how long the report took.
        Long startTime = System.currentTimeMillis();
        StringBuilder buffer =
            new StringBuilder(JARS_HEADER);
        Iterator it;
        URL url = null;
        String path = "";

        // A null list gives the header line alone.
        if (manifestURLs != null) {
            InputStream is = null;
            it = manifestURLs.iterator();
                while (it.hasNext()) {
                  try {
                    url = (URL)it.next();
                    path = url.getPath();
                    // For "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" the path is
                    // "file:/a/b.jar!/META-INF/MANIFEST.MF" and the jar column becomes
                    // "file:/a/b.jar". A directory entry with path
                    // "/x/classes/META-INF/MANIFEST.MF" has no '!', so the text is cut just before
                    // the manifest name, giving "/x/classes".
                    int indx = path.indexOf('!');
                    if (indx == -1) {
                        indx = path.indexOf(MANIFEST_FILE) - 1;
                    }
                    buffer.append(NEWLINE_CHAR + path.subSequence(0, indx) + COMMA);
                    is = url.openStream();
                    Properties manifestProperty = new Properties();
                    // The manifest is read as a manifest, continued lines joined; its main
                    // attributes are kept by name.
                    for (Map.Entry<Object, Object> attr : new Manifest(is).getMainAttributes().entrySet())
                        manifestProperty.put(attr.getKey().toString(), attr.getValue());
                    is.close();

                    // A missing attribute still writes a comma, so the later values stay in their
                    // own columns.
                    if (manifestProperty.containsKey("Oracle-Version"))
                        buffer.append(manifestProperty.getProperty("Oracle-Version") + COMMA);
                    else
                        buffer.append(COMMA);
                    if (manifestProperty.containsKey("Oracle-Label"))
                        buffer.append(manifestProperty.getProperty("Oracle-Label") + COMMA);
                    else
                        buffer.append(COMMA);
                    if (manifestProperty.containsKey("Oracle-Builder"))
                        buffer.append(manifestProperty.getProperty("Oracle-Builder") + COMMA);
                    else
                        buffer.append(COMMA);
                    if (manifestProperty.containsKey("Oracle-BuildTimestamp"))
                        buffer.append(manifestProperty.getProperty("Oracle-BuildTimestamp") + COMMA);
                    else
                        buffer.append(COMMA);
                    if (manifestProperty.containsKey("Specification-Version"))
                        buffer.append(manifestProperty.getProperty("Specification-Version") + COMMA);
                    else
                        buffer.append(COMMA);
                    // The last column adds a value and comma only when present; when it is missing
                    // nothing is appended.
                    if (manifestProperty.containsKey("Implementation-Version"))
                        buffer.append(manifestProperty.getProperty("Implementation-Version") + COMMA);

                  } catch (Exception ioEx) {
                    // An unreadable manifest ends its own line after the jar path, and its stream
                    // is closed; the other jars are still read.
                    LOGGER.finest(ioEx.getMessage(), ioEx);
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException closeEx) {
                        LOGGER.finest(closeEx.getMessage(), closeEx);
                    }
                  }
                }
        }
        // Elapsed milliseconds are logged at finest, after the localized label.
        Long diff = System.currentTimeMillis() - startTime;
        LOGGER.finest(RESBUNDLE.getString("VERSION_PRINT_TIME") + " : "+diff.toString());
        return buffer.toString();
    }

 }
