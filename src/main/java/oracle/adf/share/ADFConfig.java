package oracle.adf.share;

/**
 * The configuration of an application, read from META-INF/adf-config.xml.
 */
public interface ADFConfig
{
  /**
   * The result that the section of this namespace was parsed into, or null when there is none.
   */
  Object getConfigObject(String namespace);
}
