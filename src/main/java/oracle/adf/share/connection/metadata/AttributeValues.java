package oracle.adf.share.connection.metadata;

import java.util.Map;

/**
 * A connection's metadata attributes, kept with its reference.
 */
public interface AttributeValues
{
  Map<String, String> getMetadataAttributes();

  /**
   * The name is an attribute key, and the value is its string form.
   */
  void setMetadataAttribute(String name, String value);
}
