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

  /**
   * The application's MDS instance, made when there is none yet.
   */
  Object getMDSInstance();

  /**
   * The application's MDS instance; with create false, null when there is none yet.
   */
  Object getMDSInstance(boolean create);
}
