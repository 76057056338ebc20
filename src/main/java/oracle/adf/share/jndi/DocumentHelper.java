/*
 * Converts between JNDI Reference objects and Reference elements of a DOM document, in both
 * directions. createReferenceElement writes the class name, an optional factory and one child per
 * address, picking the element name from the address's class. createReference reads these back and
 * picks the address class from the element's local name, so each of the three address kinds comes
 * back as the same kind. Both directions find children through the private child lookup, which
 * compares local names only.
 */
package oracle.adf.share.jndi;

import java.util.Enumeration;

import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns references into elements of a connections document and back:
 * <pre>
 * &lt;Reference name=".." className=".."&gt;
 *   &lt;Factory className=".."/&gt;
 *   &lt;RefAddresses&gt;&lt;StringRefAddr addrType=".."&gt;&lt;Contents&gt;..&lt;/Contents&gt;&lt;/StringRefAddr&gt;&lt;/RefAddresses&gt;
 * &lt;/Reference&gt;
 * </pre>
 * in namespace http://xmlns.oracle.com/adf/jndi; addresses are StringRefAddr, MetadataRefAddr
 * or SecureRefAddr (whose char[] contents are kept as text and read back as a String).
 */
public class DocumentHelper
{
  public static final String NAMESPACE = "http://xmlns.oracle.com/adf/jndi";

  public static Element createReferenceElement(Document doc, String name, Reference ref)
  {
    Element el = doc.createElementNS(NAMESPACE, "Reference");
    el.setAttribute("name", name);
    el.setAttribute("className", ref.getClassName());
    // The Factory element is written only when the reference names a factory, and createReference
    // reads its absence back as a null factory class.
    if (ref.getFactoryClassName() != null)
      ((Element)el.appendChild(doc.createElementNS(NAMESPACE, "Factory")))
        .setAttribute("className", ref.getFactoryClassName());
    Element addresses = (Element)el.appendChild(doc.createElementNS(NAMESPACE, "RefAddresses"));
    for (Enumeration<RefAddr> e = ref.getAll(); e.hasMoreElements(); )
    {
      RefAddr addr = e.nextElement();
      // SecureRefAddr is tested first, then MetadataRefAddr; any other address class becomes a
      // StringRefAddr element, and its content is written with toString.
      Element a = (Element)addresses.appendChild(doc.createElementNS(NAMESPACE,
        addr instanceof SecureRefAddr ? "SecureRefAddr"
        : addr instanceof MetadataRefAddr ? "MetadataRefAddr" : "StringRefAddr"));
      a.setAttribute("addrType", addr.getType());
      Object content = addr.getContent();
      // A null content writes no Contents element, which createReference turns back into a null
      // value.
      if (content != null)
        a.appendChild(doc.createElementNS(NAMESPACE, "Contents")).setTextContent(
          content instanceof char[] ? new String((char[])content) : content.toString());
    }
    return el;
  }

  /**
   * The reference that a Reference element describes.
   */
  public static Reference createReference(Element el)
  {
    Element factory = child(el, "Factory");
    // The third argument is the factory location, which is always left null.
    Reference ref = new Reference(el.getAttribute("className"),
                                  factory == null ? null : factory.getAttribute("className"), null);
    Element addresses = child(el, "RefAddresses");
    // With no RefAddresses child the loop never runs and the reference has no addresses;
    // non-element nodes such as whitespace text are skipped below.
    for (Node n = addresses == null ? null : addresses.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element))
        continue;
      Element a = (Element)n;
      Element contents = child(a, "Contents");
      String type = a.getAttribute("addrType");
      String value = contents == null ? null : contents.getTextContent();
      // An address element with any other local name loads as a StringRefAddr.
      ref.add("SecureRefAddr".equals(a.getLocalName()) ? new SecureRefAddr(type, value)
              : "MetadataRefAddr".equals(a.getLocalName()) ? new MetadataRefAddr(type, value)
              : new StringRefAddr(type, value));
    }
    return ref;
  }

  /**
   * Searches direct children only and returns the first element whose local name matches, in any
   * namespace; elements created without namespace support have a null local name and never match.
   */
  private static Element child(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && localName.equals(n.getLocalName()))
        return (Element)n;
    return null;
  }
}
