package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;
import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.versioning.VersionContext;

/**
 * Stand-in for the metadata store's SessionOptions (the product can't be had here): how a
 * session reads and customizes documents.
 */
public class SessionOptions
{
  private final IsolationLevel _isolationLevel;
  private final Locale _locale;
  private final CustConfig _custConfig;
  private final VersionContext _versionContext;
  private final String _versionCreator;
  private final CustomizationPolicy _custPolicy;
  private final Object _servletContext;

  public SessionOptions(IsolationLevel isolationLevel, Locale locale, CustConfig custConfig)
  {
    this(isolationLevel, locale, custConfig, null, null, null);
  }

  public SessionOptions(IsolationLevel isolationLevel, Locale locale, CustConfig custConfig,
                        VersionContext versionContext, String versionCreator,
                        CustomizationPolicy custPolicy)
  {
    this(isolationLevel, locale, custConfig, versionContext, versionCreator, custPolicy, null);
  }

  public SessionOptions(IsolationLevel isolationLevel, Locale locale, CustConfig custConfig,
                        VersionContext versionContext, String versionCreator,
                        CustomizationPolicy custPolicy, Object servletContext)
  {
    _isolationLevel = isolationLevel;
    _locale = locale;
    _custConfig = custConfig;
    _versionContext = versionContext;
    _versionCreator = versionCreator;
    _custPolicy = custPolicy;
    _servletContext = servletContext;
  }

  public IsolationLevel getIsolationLevel()           { return _isolationLevel; }
  public Locale getLocale()                           { return _locale; }
  public CustConfig getCustConfig()                   { return _custConfig; }
  public VersionContext getVersionContext()           { return _versionContext; }
  public String getVersionCreatorName()               { return _versionCreator; }
  public CustomizationPolicy getCustomizationPolicy() { return _custPolicy; }
  public Object getServletContextAsObject()           { return _servletContext; }
}
