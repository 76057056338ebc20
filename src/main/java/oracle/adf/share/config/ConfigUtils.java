/*
 * Finds the session options factory through the standard ServiceLoader mechanism, using the class
 * loader ClassUtils gives for this class.
 */
package oracle.adf.share.config;

import java.util.Iterator;
import java.util.ServiceLoader;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.mds.SessionOptionsFactory;

/**
 * Configuration lookups.
 */
public class ConfigUtils
{
  /**
   * The first session options factory named in
   * META-INF/services/oracle.adf.share.mds.SessionOptionsFactory, or null.
   */
  public static SessionOptionsFactory findSessionOptionsFactory(ADFContext context)
  {
    Iterator<SessionOptionsFactory> it = ServiceLoader.load(SessionOptionsFactory.class,
      ClassUtils.getClassLoader(ConfigUtils.class)).iterator();
    // Only the first provider is instantiated; a provider that can't be loaded makes the iterator
    // throw ServiceConfigurationError.
    return it.hasNext() ? it.next() : null;
  }
}
