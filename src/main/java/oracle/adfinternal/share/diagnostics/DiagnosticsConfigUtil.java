package oracle.adfinternal.share.diagnostics;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Reads the diagnostics configuration, config/fmwconfig/Versions.xml under the domain home
 * (the system property domain.home, else the working directory).
 */
public class DiagnosticsConfigUtil
{
  /**
   * The attribute of the first element of that name, or "" when the element lacks it.
   *
   * @throws Exception when there is no configuration file or no such element
   */
  public static String getXMLAttributeValue(String element, String attribute) throws Exception
  {
    // The path is relative to the domain home. A process started without domain.home set looks
    // under its own working directory.
    File file = new File(System.getProperty("domain.home", "."), "config/fmwconfig/Versions.xml");
    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
      .getElementsByTagName(element);
    // getElementsByTagName returns an empty list rather than null when nothing matches, so the
    // missing element becomes an exception here.
    if (list.getLength() == 0)
      throw new IllegalStateException("No " + element + " in " + file);
    return ((org.w3c.dom.Element)list.item(0)).getAttribute(attribute);
  }
}
