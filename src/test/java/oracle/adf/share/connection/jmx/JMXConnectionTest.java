/*
 * Tests JMXConnection three ways: binding one through AdfInitialContext into an MDS-backed
 * connections.xml and looking it up in a new context; connecting to JMX connector servers started
 * in this JVM on loopback RMI; and reading its attribute labels under two default locales. The
 * connection helper builds the same connection each time, changing only the appserver type, port
 * and password.
 */
package oracle.adf.share.connection.jmx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.security.auth.Subject;

import oracle.adf.share.MDSTestBase;
import oracle.adf.share.jndi.AdfInitialContext;
import oracle.adf.share.jndi.SecureRefAddr;

import org.junit.jupiter.api.Test;

class JMXConnectionTest extends MDSTestBase
{
  /**
   * Binds the RMI server sockets of the registry and the connector servers to the loopback
   * address; the caller supplies the port.
   */
  private static final RMIServerSocketFactory LOOPBACK =
    port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

  private static JMXConnection connection(String type, int port, String password)
  {
    JMXConnection conn = JMXConnectionFactory.createNew();
    conn.setAppserver_type(type);
    conn.setHost("127.0.0.1");
    conn.setPort(port);
    conn.setProtocol("t3");
    conn.setUrl_path("/jndi/weblogic.management.mbeanservers.runtime");
    conn.setUser("admin");
    conn.setPassword(password.toCharArray());
    return conn;
  }

  @Test
  void connectionIsKeptAndRebuilt() throws Exception
  {
    begin(mdsSection(""));
    // The file store's metadata-path is META-INF/store under the class path folder, so the
    // connections document must exist there before bind writes to it.
    File doc = new File(dir, "META-INF/store/META-INF/connections.xml");
    doc.getParentFile().mkdirs();
    Files.writeString(doc.toPath(), "<References xmlns='http://xmlns.oracle.com/adf/jndi'/>");
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, "META-INF/connections.xml");
    new AdfInitialContext(env).bind("jmx", connection("Weblogic", 7101, "secret"));
    // The password is stored as a SecureRefAddr entry in the document.
    assertTrue(Files.readString(doc.toPath()).contains("<SecureRefAddr addrType=\"password\""));

    // next makes a new context current, so the lookup reads the bound connection back through a
    // different context than the one that bound it.
    next();
    JMXConnection conn = (JMXConnection)new AdfInitialContext(env).lookup("jmx");
    assertEquals("127.0.0.1", conn.getHost());
    assertEquals(7101, conn.getPort());
    assertEquals("admin", conn.getUser());
    assertArrayEquals("secret".toCharArray(), conn.getPassword());
    // The service URL joins service:jmx:, the protocol, ://host:port and the URL path.
    assertEquals("service:jmx:t3://127.0.0.1:7101/jndi/weblogic.management.mbeanservers.runtime",
                 conn.getJMXServiceURL());
    assertEquals("user", conn.getMetadataAttributes().get("username-property-name"));

    // A non-numeric port must make the factory throw IllegalArgumentException.
    Reference bad = new Reference(JMXConnection.class.getName());
    bad.add(new StringRefAddr("port", "x"));
    bad.add(new SecureRefAddr("user", "admin"));
    assertThrows(IllegalArgumentException.class,
      () -> new JMXConnectionFactory().getObjectInstance(bad, null, null, null));
  }

  @Test
  void connectsToTheServerOfEitherAppserverType() throws Exception
  {
    // Opening and closing a socket on port 0 yields a free port number for the registry.
    int port;
    try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
    {
      port = s.getLocalPort();
    }
    Registry registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
    Map<String, Object> env = new HashMap<String, Object>();
    // Accepts only the admin/secret pair and returns a read-only subject holding a JMXPrincipal of
    // that user; any other pair throws SecurityException, which the test expects to reach the
    // client's connect.
    env.put(JMXConnectorServer.AUTHENTICATOR, (javax.management.remote.JMXAuthenticator)credentials -> {
      String[] c = (String[])credentials;
      if (!Arrays.equals(new String[] { "admin", "secret" }, c))
        throw new SecurityException("bad credentials");
      return new Subject(true, java.util.Set.of(new JMXPrincipal(c[0])), java.util.Set.of(), java.util.Set.of());
    });
    env.put("jmx.remote.rmi.server.socket.factory", LOOPBACK);
    JMXConnectorServer[] servers = new JMXConnectorServer[2];
    // One connector server is registered under each name, so a connection of either appserver type
    // finds a server under whichever name it looks up.
    String[] names = { "weblogic.management.mbeanservers.runtime", "JMXConnector" };
    for (int i = 0; i < 2; i++)
    {
      servers[i] = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
        "service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/" + names[i]), env,
        ManagementFactory.getPlatformMBeanServer());
      servers[i].start();
    }
    try
    {
      ObjectName runtime = new ObjectName("java.lang:type=Runtime");
      for (String type : new String[] { "Weblogic", "Websphere" })
      {
        JMXConnection conn = connection(type, port, "secret");
        // The servers expose this JVM's platform MBean server, so VmName read over JMX must equal
        // the local one.
        assertEquals(ManagementFactory.getRuntimeMXBean().getVmName(), conn.connect().getAttribute(runtime, "VmName"));
        conn.close();
        assertThrows(SecurityException.class, () -> connection(type, port, "wrong").connect());
      }
      Reference untyped = connection("Weblogic", port, "secret").getReference();
      // Dropping the reference's first address, expected to be appserver_type, checks that the
      // factory still builds a working connection without it.
      untyped.remove(0);
      JMXConnection byDefault = (JMXConnection)new JMXConnectionFactory().getObjectInstance(untyped, null, null, null);
      assertNotNull(byDefault.connect().getAttribute(runtime, "VmName"), "a reference without appserver_type");
      byDefault.close();
      JMXConnection anonymous = connection("Weblogic", port, "secret");
      anonymous.setUser(null);
      // A connection with no user must fail with IllegalArgumentException rather than try to
      // connect.
      assertThrows(IllegalArgumentException.class, anonymous::connect);
    }
    finally
    {
      for (JMXConnectorServer s : servers)
        s.stop();
      // Forced unexport frees the registry's port and lets the JVM drop the remote object.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  @Test
  void labelsFollowTheDefaultLocale() throws Exception
  {
    Locale saved = Locale.getDefault();
    URL classes = JMXConnection.class.getProtectionDomain().getCodeSource().getLocation();
    try
    {
      for (Locale locale : new Locale[] { Locale.ENGLISH, Locale.JAPANESE })
      {
        Locale.setDefault(locale);
        // A new loader whose parent is the platform loader loads JMXConnection again, so labels
        // cached under the previous default locale are not reused.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()))
        {
          Object conn = fresh.loadClass(JMXConnectionFactory.class.getName()).getMethod("createNew").invoke(null);
          Object label = conn.getClass().getMethod("getAttributeDisplayName", String.class).invoke(conn, "user");
          assertEquals(locale == Locale.ENGLISH ? "&User Name:" : "ユーザー名(&U):", label);
        }
      }
    }
    finally
    {
      // The default locale is JVM-wide, so it is put back for other tests.
      Locale.setDefault(saved);
    }
  }
}
