package oracle.mds.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata store's MDSComponentConfig (the product can't be had here): the
 * configuration that installed components add; no component adds any here.
 */
public class MDSComponentConfig
{
  public static List<MDSComponentConfig> getMDSComponentConfigList() throws MDSConfigurationException
  {
    return new ArrayList<MDSComponentConfig>();
  }
}
