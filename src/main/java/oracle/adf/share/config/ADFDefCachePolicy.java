/*
 * Keeps the parameters of one definition cache policy and converts them to and from the attributes
 * of a def-cache-policy-entry element, so loadFromXML of a written element gives back the same
 * parameters.
 */
package oracle.adf.share.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A definition cache policy of the MDS section: its parameters, kept as the attributes of a
 * def-cache-policy-entry element.
 */
public class ADFDefCachePolicy
{
  /**
   * Insertion order makes writeXMLConfig emit attributes in the order the parameters were set.
   */
  private final Map<String, String> _params = new LinkedHashMap<String, String>();

  public ADFDefCachePolicy()
  {
  }

  public void setParam(String name, String value)
  {
    _params.put(name, value);
  }

  public String getParam(String name)
  {
    return _params.get(name);
  }

  public Element writeXMLConfig(Document doc)
  {
    Element el = doc.createElementNS(ADFMDSConfig.namespaceURI, ADFMDSConfig.DEF_CACHE_POLICY_ENTRY);
    for (Map.Entry<String, String> p : _params.entrySet())
      el.setAttributeNS(null, p.getKey(), p.getValue() == null ? "" : p.getValue());
    return el;
  }

  public static Object loadFromXML(Element el)
  {
    ADFDefCachePolicy policy = new ADFDefCachePolicy();
    NamedNodeMap attrs = el.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node a = attrs.item(i);
      // The local name is used when the parser was namespace-aware; otherwise getLocalName is null
      // and the full node name is taken.
      policy.setParam(a.getLocalName() != null ? a.getLocalName() : a.getNodeName(), a.getNodeValue());
    }
    return policy;
  }
}
