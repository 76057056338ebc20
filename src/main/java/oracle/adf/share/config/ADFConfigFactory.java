package oracle.adf.share.config;

import java.io.InputStream;
import java.net.URL;

import oracle.adf.share.ADFShareException;

/**
 * Reads the adf-config.xml of an application.
 */
public class ADFConfigFactory
{
  public static final String ADF_CONFIG_FILE = "META-INF/adf-config.xml";

  /**
   * Reads META-INF/adf-config.xml through the given class loader: from the metadata store that
   * its MDS section names where the store holds it, else from the class loader.
   */
  public static ADFConfigImpl createADFConfig(ClassLoader loader)
  {
    return new MDSConfigFactory().createApplication(loader, ADF_CONFIG_FILE);
  }

  /**
   * Reads the resource from the class loader into a config; with no such resource the config
   * is empty.
   */
  protected ADFConfigImpl createApplication(ClassLoader targetCL, String resourceName)
  {
    ADFConfigImpl config = new ADFConfigImpl();
    URL url = targetCL.getResource(resourceName);
    // No such resource gives an empty config with no URL, not an error.
    if (url == null)
      return config;
    // Set before reading, so that the parsing context can give the file path.
    config._url = url;
    config.init();
    // The stream closes even when parsing fails. An IOException is rethrown as ADFShareException.
    try (InputStream in = url.openStream())
    {
      config.readConfig(resourceName, config.getDocumentElement(in).getOwnerDocument(), url);
    }
    catch (java.io.IOException e)
    {
      throw new ADFShareException(e.getMessage(), e);
    }
    return config;
  }
}
