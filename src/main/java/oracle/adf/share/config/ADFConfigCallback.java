package oracle.adf.share.config;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Parses the section of adf-config.xml that belongs to one namespace.
 */
public interface ADFConfigCallback
{
  /**
   * @param el the section element
   * @param storedResult the result of an earlier parse of the same section, or null
   * @param ctx where the configuration comes from
   * @return what the section was parsed into, kept as the config object of its namespace
   */
  Map parseADFConfiguration(Element el, Map storedResult, ADFConfigParsingContext ctx);
}
