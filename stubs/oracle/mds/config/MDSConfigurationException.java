package oracle.mds.config;

/**
 * Stand-in for the metadata store's MDSConfigurationException (the product can't be had here).
 */
public class MDSConfigurationException extends oracle.mds.exception.MDSException
{
  public MDSConfigurationException(String message)
  {
    super(message);
  }
}
