package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML parser's DOMParser (the product can't be had here): a namespace-aware
 * parser into an XMLDocument, handed on to Xerces.
 */
public class DOMParser
{
  private boolean _preserveWhitespace = true;
  private XMLDocument _document;

  public void setPreserveWhitespace(boolean preserve)
  {
    _preserveWhitespace = preserve;
  }

  public void parse(InputStream in) throws IOException, SAXException
  {
    DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
    dbf.setNamespaceAware(true);
    dbf.setAttribute("http://apache.org/xml/properties/dom/document-class-name",
                     XMLDocument.class.getName());
    try
    {
      _document = (XMLDocument)dbf.newDocumentBuilder().parse(in);
    }
    catch (ParserConfigurationException e)
    {
      throw new IOException(e);
    }
    if (!_preserveWhitespace)
      dropWhitespace(_document);
  }

  private static void dropWhitespace(Node node)
  {
    for (Node n = node.getFirstChild(); n != null; )
    {
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty())
        node.removeChild(n);
      else
        dropWhitespace(n);
      n = next;
    }
  }

  public XMLDocument getDocument()
  {
    return _document;
  }
}
