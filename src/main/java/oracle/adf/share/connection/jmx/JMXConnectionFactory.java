package oracle.adf.share.connection.jmx;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.adf.share.jndi.MetadataRefAddr;

/**
 * JNDI object factory that turns a Reference written by JMXConnection.getReference back into a
 * JMXConnection.
 */
public class JMXConnectionFactory 
implements ObjectFactory 
{
    public JMXConnectionFactory()
    {
        super();
    }
    
    /**
     * Retrieves a JMXConnection.
     * <p>
     * This ObjectFactory will process a non-null Reference that refers to a 
     * JMXConnection class. It will also process any metadata refaddrs and add 
     * the metadata to the JMXConnection.
     * 
     * @param obj Reference to a JMXConnection class
     * @param name name of the object to retrieve
     * @param nameCtx the naming context
     * @param environment the environment
     * @throws Exception in the event an error retrieving the JMXConnection
     * @return JMXConnection or null
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, 
                                    Hashtable<?, ?> environment)
        throws Exception 
    {
        // Any non-Reference input yields null, as the ObjectFactory contract allows, letting other
        // factories be tried. The reference's class name is not checked.
        if (obj instanceof Reference) {
          
            Reference ref = (Reference) obj;

            JMXConnection  conn = new JMXConnection(ref);

            Enumeration enumx = ref.getAll();
            RefAddr address = null;
            // Copies each metadata address back as a metadata attribute after the constructor's
            // own init, so stored values replace the defaults it set. Plain connection addresses
            // are skipped here because the constructor has already read them.
            while (enumx.hasMoreElements()) {
                address = (RefAddr) enumx.nextElement();
                if (address instanceof MetadataRefAddr)
                    conn.setMetadataAttribute(address.getType(),
                                               (String) address.getContent());
            }
            return conn;
        }     
        return null;
    }

    /**
     * Method used to create a new JMXConnection for use in
     * createion of a new JMXConnection. All attributes have to be set for the
     * connection before its saved.
     * @return a new JMXConnection so certain
     * attributes can be set manually.
     */     
    public static JMXConnection createNew()
    {
        return new JMXConnection();
    }
}
