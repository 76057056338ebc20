package oracle.adf.share.connection.jmx;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

import oracle.adf.share.connection.metadata.ADFConnectionCredentialInfo;
import oracle.adf.share.connection.metadata.ADFConnectionInfoProvider;
import oracle.adf.share.connection.metadata.AttributeValues;
import oracle.adf.share.connection.metadata.AttributeValuesSupport;
import oracle.adf.share.jndi.MetadataRefAddr;
import oracle.adf.share.jndi.SecureRefAddr;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.util.AdfShareUtils;

/**
 * JMXConnection class encapsulates the connection information required for
 * establishing a connection to retrieve information about running J2EE
 * applications' MBeans. It has the specific attributes that can be used to
 * configure such a Connection including Weblogic's Management MBeans.
 */
public class JMXConnection 
implements Referenceable, AttributeValues, ADFConnectionInfoProvider
{
    /**
     * Logger for this class.
     */
    private static ADFLogger _logger =
        ADFLogger.createADFLogger(JMXConnection.class);

    public static final String JMXCONNECTION_CLASSNAME = JMXConnection.class.getName();
    public static final String JMXCONNECTIONFACTORY_CLASSNAME = JMXConnectionFactory.class.getName();

    public static final String APPSERVER_TYPE = "appserver_type";
    public static final String USERNAME = "user";
    public static final String PASSWORD = "password";
    public static final String HOST = "host";
    public static final String PORT = "port";
    public static final String PROTOCOL = "protocol";
    public static final String URL_PATH = "url_path";
    public static final String WLS_APPSERVER = "Weblogic";
    public static final String WAS_APPSERVER = "Websphere";
    public static final String JBOSS_APPSERVER = "JBoss";
    public static final String DEFAULT_APPSERVER = WLS_APPSERVER;

    public static final String WLS_INSTALLATION_LOCATION= "wlserver_10.3";
    public static final String WLS_PROTOCOL_PROVIDER_PACKAGE= "weblogic.management.remote";
    public static final String WLS_DEFAULT_HOST = "localhost";
    public static final int    WLS_DEFAULT_PORT = 7101;
    public static final String WLS_DEFAULT_PROTOCOL = "t3";
    public static final String WLS_DEFAULT_USER = "weblogic";
    public static final String WLS_URL_PROVIDER_PREFIX = "/jndi/weblogic.management.mbeanservers.";
    public static final String WLS_MBEANSERVER1 = "domainruntime";
    public static final String WLS_MBEANSERVER2 = "runtime";
    public static final String WLS_MBEANSERVER3 = "edit";

    public static final String WAS_INITIAL_CONTEXT_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
    public static final String WAS_PROVIDER_URL_FORMAT = "corbaloc:iiop:%s:%d/WsnAdminNameService";
    public static final String WAS_URL_PACKAGE = "com.ibm.ws.naming";
    public static final String WAS_SERVICE_URL = "service:jmx:rmi:///jndi/JMXConnector";

    public static final String WAS_DEFAULT_HOST = "localhost";
    public static final int    WAS_DEFAULT_PORT = 2809;
    public static final String WAS_DEFAULT_PROTOCOL = "iiop";
    public static final String WAS_DEFAULT_USER = "wasadmin";
    public static final String JMX_CONNECTION_NAME_PREFIX = "JMXConnection";

    private String appserver_type = WLS_APPSERVER;
    private String user;
    private char[] password;
    private String host;
    private int port;
    private String protocol;             // Ex: t3 or iiop
    private String url_path;
    
    private ClassLoader _connectionLoader = null;

    private JMXConnector _jmxConnector = null;

    /**
     * Holds the metadata attributes of this connection.
     */
    private AttributeValuesSupport metaAttrsSupport = new AttributeValuesSupport();

    /**
     * The resource bundle
     */
    private static final String resourceBundle =
        "oracle.adf.share.connection.jmx.res.Messages";

    private static final ResourceBundle resBundle =
        ResourceBundle.getBundle(resourceBundle);
    
    private static final Map<String,String> ATTRIBUTE_DISPLAY_LABELS = 
        new HashMap<String,String>();
    static {
        ATTRIBUTE_DISPLAY_LABELS.put("user", "CONNECTION_USERNAME");
        ATTRIBUTE_DISPLAY_LABELS.put("password", "CONNECTION_PASSWORD");
    }

    protected JMXConnection()
    {
        init();
    }

    /**
     * Rebuilds a connection from a JNDI Reference. Any address missing from the reference leaves
     * its field null, except appserver_type, which then takes DEFAULT_APPSERVER. The port address
     * is required: a missing or non-numeric port becomes an IllegalArgumentException rather than a
     * default.
     */
    protected JMXConnection(Reference ref)
    {
        // Runs before the fields are read so the credential metadata attributes are present even
        // when the reference carries none; metadata addresses from the reference are applied later
        // by the factory and can overwrite them.
        init();

        appserver_type = ref.get(APPSERVER_TYPE) == null ? DEFAULT_APPSERVER : getStringRefContent(APPSERVER_TYPE, ref);
        user = getStringRefContent(USERNAME, ref);
        password = getCharRefContent(PASSWORD, ref);
        host = getStringRefContent(HOST, ref);
        try {
            // Integer.parseInt(null) throws NumberFormatException, so an absent port address lands
            // in the catch below as well.
            port = Integer.parseInt(getStringRefContent(PORT, ref));
        }
        catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("Illegal port value: "+getStringRefContent(PORT, ref),nfe);
        }
        protocol = getStringRefContent(PROTOCOL, ref);
        url_path = getStringRefContent(URL_PATH, ref);
    }

    /**
     * Retrieves the Reference for this object
     *
     * @throws NamingException if there is an error getting reference
     * @return Reference for this object
     */
    public Reference getReference() throws NamingException
    {
        // The subclass hooks decide which class and factory the naming service records, so a
        // subclass is rebuilt by its own factory.
        Reference ref = new Reference(getConnectionClassName(),
                                      getConnectionFactoryClassName(),
                                      null);

        ref.add(new StringRefAddr(APPSERVER_TYPE, appserver_type));

        // Credentials are stored only as a pair, and only when a non-empty user is set; a password
        // without a user is dropped from the reference.
        if (user != null && user.length() > 0) {
            ref.add(new SecureRefAddr(USERNAME, user));
            ref.add(new SecureRefAddr(PASSWORD, password));
        }
        // An empty or null host is left out, so a reference built from this object yields a null
        // host when read back.
        if (host != null && host.length() > 0) {
            ref.add(new StringRefAddr(HOST, host));
        }
        // Port is always written, so the reading constructor's parse succeeds for references made
        // here; an unset port round-trips as "0".
        ref.add(new StringRefAddr(PORT, Integer.toString(port)));
        ref.add(new StringRefAddr(PROTOCOL, protocol));
        ref.add(new StringRefAddr(URL_PATH, url_path));

        // Metadata attributes travel as MetadataRefAddr entries so JMXConnectionFactory can tell
        // them apart from connection fields and copy them back.
        Map<String, String> defAttrs = getMetadataAttributes();
        if (defAttrs != null) {
            for (String attrnm : defAttrs.keySet()) {
                ref.add(new MetadataRefAddr(attrnm,defAttrs.get(attrnm)));
            }
        }
        return ref;
    }

    protected String getConnectionClassName() {
        return JMXCONNECTION_CLASSNAME;
    }

    protected String getConnectionFactoryClassName() {
        return JMXCONNECTIONFACTORY_CLASSNAME;
    }

    private static String getStringRefContent(String addrType, Reference reference) {
        String refAdderContent = null;
        RefAddr refAdder = reference.get(addrType);
        if (refAdder != null) {
            refAdderContent = (String) refAdder.getContent();
        }
        return refAdderContent;
    }

    /**
     * Accepts a char array, a String or any other object via toString, so a password stored by
     * either form of SecureRefAddr or by a plain StringRefAddr can be read.
     */
    private static char[] getCharRefContent(String addrType,
                                            Reference reference) {
        char[] refAdderContent = null;
        RefAddr refAdder = reference.get(addrType);
        if (refAdder != null) {
            Object obj = refAdder.getContent();
            if (obj instanceof char[]) {
                refAdderContent = (char[]) obj;
            } else if (obj instanceof String) {
                String strContent = (String) obj;
                refAdderContent = strContent.toCharArray();
            } else {
                String strContent = obj.toString();
                refAdderContent = strContent.toCharArray();
            }
        }
        return refAdderContent;
    }

    /**
     * Records which attribute names hold the user name and password, encoded for pickers that look
     * them up by these metadata keys.
     */
    private void init()
    {
        // set up User/Password metadata info so pickers can understand the attribute names
        ADFConnectionCredentialInfo[] credList =
            new ADFConnectionCredentialInfo[] {
            new ADFConnectionCredentialInfo(USERNAME, PASSWORD) };
        setMetadataAttribute("username-property-name",
                             AdfShareUtils.encodeUserNameAttrsInfo(credList));
        setMetadataAttribute("password-property-name",
                             AdfShareUtils.encodePasswordAttrsInfo(credList));
    }

    /**
     * This section contains getter/setter methods for important attributes.
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /**
     * @param appserver_type type of Server used to retrieve MBeans
     */
    public void setAppserver_type(String appserver_type) {
        this.appserver_type = appserver_type;
    }

    /**
     * @return appserver type of Server used to retrieve MBeans
     */
    public String getAppserver_type() {
        return appserver_type;
    }

    /**
     * @param user user name used to establish a JMX connection.
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return user name used to establish a JMX connection.
     */
    public String getUser() {
        return user;
    }

    /**
     * @param password password used to establish a JMX connection.
     */
    public void setPassword(char[] password) {
        this.password = password;
    }

    /**
     * @return password used to establish a JMX connection.
     */
    public char[] getPassword() {
        return password;
    }

    /**
     * @param host hostname used to establish a JMX connection.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return hostname used to establish a JMX connection.
     */
    public String getHost() {
        return host;
    }

    /**
     * @param port server port used to establish a JMX connection.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return server port used to establish a JMX connection.
     */
    public int getPort() {
        return port;
    }

    /**
     * @param protocol protocol used to establish a JMX connection.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @return protocol used to establish a JMX connection.
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param url_path URL Pathused to establish a JMX connection.
     */
    public void setUrl_path(String url_path) {
        this.url_path = url_path;
    }

    /**
     * @return URL Path used to establish a JMX connection.
     */
    public String getUrl_path() {
        return url_path;
    }
    
    /**
     * When set, this loader is handed to the JMX connector factory so protocol providers are found
     * through it rather than the default loader.
     */
    public void setConnectionLoader(ClassLoader cl) {
        _connectionLoader = cl;
    }
    
    public ClassLoader getConnectionLoader() {
        return _connectionLoader;
    }

    // ***************** Connection Methods to interact with JMX

    public String getJMXServiceURL() {
        // Builds the URL from protocol, host, port and url_path whatever the server type, so for
        // Websphere it differs from the fixed URL getJMXServiceURL's caller would actually connect
        // with.
        JMXServiceURL serviceURL = null;
        try {
            serviceURL = new JMXServiceURL(protocol, host, port, url_path);
        }
        catch (MalformedURLException mue) {
            throw new IllegalArgumentException("(Protocol: "+protocol+"Host: "+host+
                                               "Port: "+port+"URL_Path: "+url_path+")",mue);
        }
        return serviceURL.toString();
    }

    /**
     * @return MBeanServerConnection of the (possibly cached) JMX connector
     * @throws MalformedURLException if the service URL is invalid
     * @throws IOException if the JMX connection cannot be made
     */
    public MBeanServerConnection connect() throws MalformedURLException, IOException {
        // Every call reuses the connector cached by getJMXConnector until close is called;
        // changing host, port or credentials afterwards has no effect until then.
        return getJMXConnector().getMBeanServerConnection();
    }

    /**
     * @return the JMXConnector, created on first use.
     * @throws MalformedURLException if the service URL is invalid
     * @throws IOException if the JMX connection cannot be made
     */
    private JMXConnector getJMXConnector() throws MalformedURLException, IOException 
    {
        // Returns the cached connector without checking whether it is still open.
        if (_jmxConnector != null) {
            return _jmxConnector;
        }

        Map<String, Object> h = new HashMap<String, Object>();
        // A user is mandatory for connecting even though the reference may omit it. A null
        // password with a user set makes new String(password) throw NullPointerException.
        if (user != null && user.length() > 0) {
            String[] credentials = new String[] { user, new String(password) };
            h.put(JMXConnector.CREDENTIALS, credentials);
        }
        else {
            throw new IllegalArgumentException("user cannot be null");
        }
        // Use the ConnectionLoader set for the Connection to retrieve the JMX Connection
        if (_connectionLoader != null) {
            h.put("jmx.remote.protocol.provider.class.loader",_connectionLoader);
        }

        // Use appserver_type to create the proper service_url and JMX Connection Environment Variables
        JMXServiceURL serviceURL = null;
        // Weblogic builds the URL from the configured fields and loads the t3 provider from the
        // weblogic.management.remote package.
        if (appserver_type.equals(WLS_APPSERVER)) {
            h.put("jmx.remote.protocol.provider.pkgs",
                  "weblogic.management.remote");
            serviceURL =
                new JMXServiceURL(protocol, host, port, url_path);
        }
        else if (appserver_type.equals(WAS_APPSERVER)) { 
            h.put( Context.INITIAL_CONTEXT_FACTORY, WAS_INITIAL_CONTEXT_FACTORY);
            String providerUrlStr = String.format(WAS_PROVIDER_URL_FORMAT, host, port);
            h.put("java.naming.provider.url", providerUrlStr);
            h.put( Context.URL_PKG_PREFIXES, WAS_URL_PACKAGE);
            serviceURL = new JMXServiceURL(WAS_SERVICE_URL);
        }
        else {
            throw new IllegalArgumentException("Unsupported AppServer Type: " + appserver_type);
        }
        
        _logger.finer("ServiceURL:"+serviceURL.toString());
        
        // The connector is cached only after a successful connect; a failure leaves the field null
        // so the next call tries again.
        _jmxConnector = JMXConnectorFactory.connect(serviceURL, h);
        _logger.finer("Created new JMX Connection:"+
                      _jmxConnector.getConnectionId());
        return _jmxConnector;
    }

    /**
     * Closes the connection if any exist
     */
    public void close() {
        // A close failure is only logged, and the reference is cleared either way so the next
        // connect opens a fresh connector.
        if (_jmxConnector != null) {
            try {
                _jmxConnector.close();
            } catch (IOException ioe) {
                _logger.info("Exception closing connection: "+ioe);
            }
            _jmxConnector = null;
        }
    }

    /**
     * Gets the metadata attributes as String hashtable
     *
     * @return the metadata attributes as String hashtable
     */
    public Map<String, String> getMetadataAttributes() {
        return metaAttrsSupport.getAttributes();
    }


    /**
     * Sets metadata attribute
     *
     * @param attrName  attribute name
     * @param attrVal   attribute value
     */
    public void setMetadataAttribute(String attrName, String attrVal) {
        metaAttrsSupport.setAttribute(attrName, attrVal);
    }

    /**
     * Method which returns a localized diaplay name for the attribute
     * Method used by AttributeView when displaying the value.
     *
     * @param connAttrName Name of the connection attribute used for the field
     * to lookup in locale specific resource bundle.
     * @return the displayname associated with the connection attribute name.
     */
    public String getAttributeDisplayName(String connAttrName)
    {
        // Only "user" and "password" have labels; any other name gives getString a null key, which
        // throws NullPointerException.
        return resBundle.getString(ATTRIBUTE_DISPLAY_LABELS.get(connAttrName));
    }
    
    public String getHelpId()
    {
        return "f1_rpjmxconn_html";
    }
    
}
