package oracle.security.jps.internal.jaas;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.principals.JpsApplicationRole;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;

/**
 * Part of the stand-in for the security platform (a sign-in service that can't be had here):
 * checks the user name and password against META-INF/jazn-data.xml and puts into the Subject
 * the user, the user's groups (enterprise roles), the authenticated role and the roles of the
 * application (option "application") that the user holds.
 */
public class JaznLoginModule implements LoginModule
{
  static final String APPLICATION = "application";

  private Subject _subject;
  private CallbackHandler _handler;
  private String _application;
  private final List<Principal> _principals = new ArrayList<Principal>();

  public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState,
                         Map<String, ?> options)
  {
    _subject = subject;
    _handler = handler;
    _application = (String)options.get(APPLICATION);
  }

  public boolean login() throws LoginException
  {
    NameCallback name = new NameCallback("user");
    PasswordCallback password = new PasswordCallback("password", false);
    try
    {
      _handler.handle(new Callback[] { name, password });
    }
    catch (Exception e)
    {
      throw new LoginException(e.toString());
    }
    JaznData data = JaznData.get();
    JaznData.Entry user;
    synchronized (data)
    {
      user = data.users.get(name.getName());
    }
    if (user == null || password.getPassword() == null
        || !new String(password.getPassword()).equals(user.get("password")))
      throw new FailedLoginException("Wrong user name or password");
    _principals.add(new JpsPrincipal(user.name, JpsPrincipalType.JPS_USER, user.get("displayname"),
                                     user.get("description")));
    _principals.add(new JpsPrincipal(JpsPrincipal.AUTHENTICATED_ROLE, JpsPrincipalType.JPS_AUTHENTICATED_ROLE, null, null));
    for (String group : data.groupsOf(user.name))
      _principals.add(new JpsPrincipal(group, JpsPrincipalType.JPS_ENTERPRISE_ROLE, null, null));
    JaznData.Application app = data.applications.get(_application);
    for (String role : data.appRolesOf(_application, user.name))
      _principals.add(new JpsApplicationRole(role, app.roles.get(role).get("displayname"),
                                             app.roles.get(role).get("description")));
    return true;
  }

  public boolean commit()
  {
    _subject.getPrincipals().addAll(_principals);
    return true;
  }

  public boolean abort()
  {
    _principals.clear();
    return true;
  }

  public boolean logout()
  {
    _subject.getPrincipals().removeAll(_principals);
    _principals.clear();
    return true;
  }
}
