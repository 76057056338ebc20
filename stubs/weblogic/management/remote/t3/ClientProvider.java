package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

/**
 * Stand-in for the application server's t3 JMX client provider (the server can't be had here):
 * connects to the JMX connector server bound in the RMI registry at the URL's host and port,
 * under the name that follows "/jndi/" in the URL path, through the JDK's RMI connector.
 */
public class ClientProvider implements JMXConnectorProvider
{
  public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment)
    throws IOException
  {
    String path = url.getURLPath();
    if (!path.startsWith("/jndi/"))
      throw new MalformedURLException("No JNDI name in " + url);
    JMXServiceURL rmi = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + url.getHost() + ":"
                                          + url.getPort() + "/" + path.substring("/jndi/".length()));
    return JMXConnectorFactory.newJMXConnector(rmi, environment);
  }
}
