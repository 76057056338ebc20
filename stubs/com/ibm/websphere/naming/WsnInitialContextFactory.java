package com.ibm.websphere.naming;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's JNDI initial context factory (the server can't be had
 * here): names are looked up in the RMI registry at the host and port of the provider URL
 * (corbaloc:iiop:host:port/...), through the JDK's RMI registry context.
 */
public class WsnInitialContextFactory implements InitialContextFactory
{
  private static final Pattern CORBALOC = Pattern.compile("corbaloc:iiop:([^:/]+):(\\d+)(/.*)?");

  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
  {
    String url = (String)environment.get(Context.PROVIDER_URL);
    Matcher m = CORBALOC.matcher(url == null ? "" : url);
    if (!m.matches())
      throw new ConfigurationException("Not a corbaloc provider URL: " + url);
    Hashtable<String, Object> env = new Hashtable<String, Object>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
    env.put(Context.PROVIDER_URL, "rmi://" + m.group(1) + ":" + m.group(2));
    return new InitialContext(env);
  }
}
