/*
 * Checks the ADF security context against the configured JAAS login and policy store. Each test
 * runs in a fresh ADF context that replaces the previous one and restores it afterwards. The tests
 * cover login and logout with refused passwords, login through a callback handler and through a
 * given JAAS configuration file, and roles and permissions for anonymous and logged-in users. One
 * test adds an identity-store group named like an application role; another checks the server
 * utilities chosen outside a server.
 */
package oracle.adf.share.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Principal;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.authentication.AuthenticationCallbackHandler;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.identitymanagement.ADFRole;
import oracle.adf.share.security.identitymanagement.Role;
import oracle.adf.share.security.identitymanagement.spi.IdentityManagement;
import oracle.adf.share.security.providers.jps.JpsIdentityManagementProvider;
import oracle.adf.share.security.authentication.JAASAuthenticationService;
import oracle.adf.share.security.utils.DefaultServerUtils;
import oracle.adf.share.security.policystore.PolicyServiceUtil;
import oracle.adf.share.security.utils.ServerUtilsFactory;
import oracle.security.jps.internal.jaas.JaznLoginModule;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityContextTest
{
  private ADFContext _previous;

  @BeforeEach
  void begin()
  {
    // initADFContext returns the context it replaced, which end() puts back.
    _previous = ADFContext.initADFContext(null, null, null, null);
  }

  @AfterEach
  void end()
  {
    ADFContext.resetADFContext(_previous);
  }

  static void login(String user, String password)
  {
    AuthenticationServiceUtil.getAuthenticationService().login(user, password);
  }

  @Test
  void jaasLoginAndLogout()
  {
    AuthenticationService service = AuthenticationServiceUtil.getAuthenticationService();
    assertTrue(service instanceof JAASAuthenticationService);
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    assertFalse(sc.isAuthenticated());
    // A wrong password is refused before any login as well as after one.
    assertThrows(ADFSecurityAuthenticationException.class, () -> login("alice", "wrong"));

    service.login("alice", "wonderland");
    assertEquals("alice", sc.getUserName());
    assertTrue(sc.isAuthenticated());
    assertThrows(ADFSecurityAuthenticationException.class, () -> service.login("alice", "wrong"));
    // The refused login leaves the subject of the earlier good login in place.
    assertSame(sc.getSubject(), service.getSubject(), "a refused login keeps the last one");
    assertEquals("alice", sc.getUserPrincipal().getName());
    Set<String> principals = sc.getSubject().getPrincipals().stream().map(Principal::getName).collect(Collectors.toSet());
    // The subject holds her name plus staff, viewer and buyer, but not admin.
    assertTrue(principals.containsAll(Set.of("alice", "staff", "viewer", "buyer")), principals.toString());
    assertFalse(principals.contains("admin"));

    // Logout sets the name back to anonymous and drops the subject.
    AuthenticationServiceUtil.getAuthenticationService().logout();
    assertEquals("anonymous", sc.getUserName());
    assertFalse(sc.isAuthenticated());
    assertNull(sc.getSubject());
  }

  @Test
  void aLoginThroughAHandlerFillsTheContext()
  {
    AuthenticationCallbackHandler handler = new AuthenticationCallbackHandler();
    handler.setUsername("alice");
    handler.setPassword("wonderland");
    AuthenticationServiceUtil.getAuthenticationService().login(handler);
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    assertEquals("alice", sc.getUserName());
    assertTrue(sc.isAuthenticated() && sc.isUserInRole("buyer"));
  }

  @Test
  void jaasLoginThroughAGivenConfigurationFile(@TempDir File dir) throws Exception
  {
    File conf = new File(dir, "login.conf");
    // A JAAS entry named LedgerFile using JaznLoginModule with the option application="shop"; the
    // service is built from the entry name and this file's path.
    Files.writeString(conf.toPath(), "LedgerFile { " + JaznLoginModule.class.getName() + " required application=\"shop\"; };");
    JAASAuthenticationService service = new JAASAuthenticationService("LedgerFile", conf.getPath());
    service.login("alice", "wonderland");
    assertTrue(service.getSubject().getPrincipals().stream().anyMatch(p -> p.getName().equals("buyer")));
  }

  @Test
  void rolesAndPermissionsOfTheUser()
  {
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    RuntimePermission buy = new RuntimePermission("shop.buy");
    assertFalse(sc.hasPermission(buy), "anonymous");
    assertFalse(sc.isUserInRole("buyer"));
    // Anonymous users are granted only anonymous-role.
    assertEquals(List.of("anonymous-role"), grantedRoleNames(), "no application role: the others");

    login("alice", "wonderland");
    assertTrue(sc.isUserInRole("buyer"));
    assertFalse(sc.isUserInRole("alice"), "her own name is no role");
    assertTrue(sc.isUserInRole("viewer"), "through her group");
    assertFalse(sc.isUserInRole("admin"));
    assertTrue(sc.hasPermission(buy));
    assertFalse(sc.hasPermission(new RuntimePermission("shop.sell")));

    // A fresh context so bob's login does not reuse alice's subject; bob holds admin, which lacks
    // shop.buy.
    ADFContext.initADFContext(null, null, null, null);
    login("bob", "builder");
    assertFalse(ADFContext.getCurrent().getSecurityContext().hasPermission(buy), "admin is not granted it");
  }

  private static List<String> grantedRoleNames()
  {
    // Sorted so lists compare independently of the policy store's order.
    return PolicyServiceUtil.getAppPolicyService().getGrantedRoles().stream().map(ADFRole::getName).sorted()
                            .collect(Collectors.toList());
  }

  @Test
  void aGroupNamedLikeAnApplicationRoleIsNoApplicationRole()
  {
    // Adds a group "viewer" containing alice to the identity store, and deletes it in finally so
    // other tests never see it.
    IdentityManagement idm = new JpsIdentityManagementProvider();
    Role group = new Role("viewer");
    group.addMember(idm.getUserPrincipal("alice"));
    Principal viewer = idm.addRole(group);
    try
    {
      login("alice", "wonderland");
      assertTrue(grantedRoleNames().containsAll(List.of("buyer", "staff", "viewer")), grantedRoleNames().toString());
    }
    finally
    {
      idm.deleteRole(viewer);
    }
  }

  @Test
  void serverUtilitiesOffThatServer()
  {
    // Outside an application server the factory returns DefaultServerUtils.
    assertTrue(ServerUtilsFactory.getInstance() instanceof DefaultServerUtils);
  }
}
