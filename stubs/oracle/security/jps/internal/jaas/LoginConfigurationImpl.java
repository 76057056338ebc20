package oracle.security.jps.internal.jaas;

import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Stand-in for the security platform's JAAS login configuration (a sign-in service that can't
 * be had here): every entry name, an application's, logs in through JaznLoginModule against
 * that application's users and roles.
 */
public class LoginConfigurationImpl extends Configuration
{
  public LoginConfigurationImpl()
  {
  }

  @Override
  public AppConfigurationEntry[] getAppConfigurationEntry(String name)
  {
    return new AppConfigurationEntry[] {
      new AppConfigurationEntry(JaznLoginModule.class.getName(),
                                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                                Map.of(JaznLoginModule.APPLICATION, name)) };
  }
}
