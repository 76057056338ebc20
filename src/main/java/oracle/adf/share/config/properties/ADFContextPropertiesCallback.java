package oracle.adf.share.config.properties;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.config.ADFConfigCallback;
import oracle.adf.share.config.ADFConfigParsingContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses the properties section of adf-config.xml, whose child elements each carry a name and a
 * value attribute, into a map of those pairs.
 */
public class ADFContextPropertiesCallback implements ADFConfigCallback
{
  public static final String NAMESPACE = "http://xmlns.oracle.com/adf/config/properties";

  public Map parseADFConfiguration(Element el, Map storedResult, ADFConfigParsingContext ctx)
  {
    Map<String, String> properties = new HashMap<String, String>();
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // Only direct element children with a name attribute count. A missing value attribute maps
      // to the empty string, and for a repeated name the last value wins.
      if (n instanceof Element && ((Element)n).hasAttribute("name"))
        properties.put(((Element)n).getAttribute("name"), ((Element)n).getAttribute("value"));
    }
    return properties;
  }
}
