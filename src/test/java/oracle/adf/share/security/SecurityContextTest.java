package oracle.adf.share.security;

import static org.junit.jupiter.api.Assertions.*;

import java.security.Principal;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.authentication.JAASAuthenticationService;
import oracle.adf.share.security.utils.DefaultServerUtils;
import oracle.adf.share.security.utils.ServerUtilsFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SecurityContextTest
{
  private ADFContext _previous;

  @BeforeEach
  void begin()
  {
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
    assertThrows(ADFSecurityAuthenticationException.class, () -> login("alice", "wrong"));

    login("alice", "wonderland");
    assertEquals("alice", sc.getUserName());
    assertTrue(sc.isAuthenticated());
    assertEquals("alice", sc.getUserPrincipal().getName());
    Set<String> principals = sc.getSubject().getPrincipals().stream().map(Principal::getName).collect(Collectors.toSet());
    assertTrue(principals.containsAll(Set.of("alice", "staff", "viewer", "buyer")), principals.toString());
    assertFalse(principals.contains("admin"));

    AuthenticationServiceUtil.getAuthenticationService().logout();
    assertEquals("anonymous", sc.getUserName());
    assertFalse(sc.isAuthenticated());
    assertNull(sc.getSubject());
  }

  @Test
  void rolesAndPermissionsOfTheUser()
  {
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    RuntimePermission buy = new RuntimePermission("shop.buy");
    assertFalse(sc.hasPermission(buy), "anonymous");
    assertFalse(sc.isUserInRole("buyer"));

    login("alice", "wonderland");
    assertTrue(sc.isUserInRole("buyer"));
    assertTrue(sc.isUserInRole("viewer"), "through her group");
    assertFalse(sc.isUserInRole("admin"));
    assertTrue(sc.hasPermission(buy));
    assertFalse(sc.hasPermission(new RuntimePermission("shop.sell")));

    ADFContext.initADFContext(null, null, null, null);
    login("bob", "builder");
    assertFalse(ADFContext.getCurrent().getSecurityContext().hasPermission(buy), "admin is not granted it");
  }

  @Test
  void serverUtilitiesOffThatServer()
  {
    assertTrue(ServerUtilsFactory.getInstance() instanceof DefaultServerUtils);
  }
}
