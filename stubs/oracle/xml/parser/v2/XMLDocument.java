package oracle.xml.parser.v2;

import org.apache.xerces.dom.DocumentImpl;

/**
 * Stand-in for the XML parser's XMLDocument (the product can't be had here): a DOM document,
 * handed on to Xerces' document implementation.
 */
public class XMLDocument extends DocumentImpl
{
  public XMLDocument()
  {
  }
}
