package oracle.adf.share.config;

/**
 * Tells a config callback which application and which file it parses.
 */
public class ADFConfigParsingContext
{
  private final String _applicationName;
  private final String _configFilePath;
  private final String _configFilename;

  /**
   * Stores the three values as given; none is checked, so any getter may return null.
   */
  public ADFConfigParsingContext(String applicationName, String configFilePath,
                                 String configFilename)
  {
    _applicationName = applicationName;
    _configFilePath = configFilePath;
    _configFilename = configFilename;
  }

  public String getApplicationName()
  {
    return _applicationName;
  }

  /**
   * The file system path of the config file, or null when it was read from the class path.
   */
  public String getConfigFilePath()
  {
    return _configFilePath;
  }

  /**
   * The resource name of the config file, such as META-INF/adf-config.xml.
   */
  public String getConfigFilename()
  {
    return _configFilename;
  }
}
