/*
 * Tests the application policy support as seen by a logged-in alice. It covers her granted role
 * names, role categories, name and filter searches, and adding and removing permission grants on
 * her roles. It also checks that a policy-support permission implies each of its actions. Before
 * each test, a fresh ADFContext is installed, alice logs in, and the support is fetched; the
 * previous context is restored afterwards. The last test runs a grant inside an embedded Jetty
 * server with the secured flag on and expects an anonymous caller to be refused.
 */
package oracle.adf.share.security.policystore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.AccessControlException;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFFilter;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.providers.jps.JpsAppPolicyService;
import oracle.adf.share.security.providers.jps.JpsAppPolicySupport;
import oracle.adf.share.security.providers.jps.JpsAppRole;
import oracle.adf.share.security.search.Comparator;
import oracle.adf.share.security.search.MatcherType;
import oracle.adf.share.security.search.SearchFilter;
import oracle.security.jps.principals.JpsApplicationRole;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PolicyStoreTest
{
  private ADFContext _previous;
  /**
   * Fetched after the login in loginAlice, so every test sees it as alice.
   */
  private AppPolicySupport support;

  @BeforeEach
  void loginAlice()
  {
    _previous = ADFContext.initADFContext(null, null, null, null);
    AuthenticationServiceUtil.getAuthenticationService().login("alice", "wonderland");
    support = PolicyServiceUtil.getAppPolicySupport();
  }

  @AfterEach
  void end()
  {
    ADFContext.resetADFContext(_previous);
  }

  private static List<String> names(List<? extends AppRole> roles)
  {
    // A null result passes through as null, so tests can tell a search with no match apart from an
    // empty list.
    return roles == null ? null : roles.stream().map(AppRole::getName).sorted().collect(Collectors.toList());
  }

  @Test
  void policyServicesAndGrantedRoleNames()
  {
    assertTrue(PolicyServiceUtil.isAppPolicySupported());
    assertTrue(PolicyServiceUtil.getAppPolicyService() instanceof JpsAppPolicyService);
    assertTrue(support instanceof JpsAppPolicySupport);
    List<String> granted = support.getAllGrantedRoleNames();
    // Her granted names include roles she holds indirectly and authenticated-role, but neither her
    // user name nor a role she lacks.
    assertTrue(granted.containsAll(List.of("buyer", "viewer", "staff", "authenticated-role")), granted.toString());
    assertFalse(granted.contains("alice") || granted.contains("admin"));
  }

  @Test
  void categoriesAndSearches()
  {
    List<AppRoleCategory> categories = support.getRoleCategories();
    assertEquals(1, categories.size(), "only the categories of her roles");
    assertEquals("Finance", categories.get(0).getDisplayName());
    assertEquals(List.of("buyer"), names(support.searchAppRoles("buyer", AppRoleAttributeType.NAME, false)));
    assertEquals(List.of("viewer"), names(support.searchAppRoles("vi*", AppRoleAttributeType.DISPLAY_NAME, true)));
    // Expected results differ by case: a role that is not hers gives an empty list, while a name
    // matching nothing gives null.
    assertEquals(List.of(), names(support.searchAppRoles("Administrator", AppRoleAttributeType.DISPLAY_NAME, false)), "not hers");
    assertNull(support.searchAppRoles("nobody", AppRoleAttributeType.NAME, false));
    // Categories are looked up by the lower-case id finance, while the display name is Finance.
    assertEquals(List.of("buyer", "viewer"), names(support.findAppRolesByRoleCategory("finance")));

    SearchFilter buyer = support.createSearchFilter("buyer", AppRoleAttributeType.NAME, Comparator.EQUAL_TO, MatcherType.EXACT);
    // With no comparator or matcher, the filter still matches viewer by its name, as the OR search
    // below shows.
    SearchFilter viewer = support.createSearchFilter("viewer", AppRoleAttributeType.NAME, null, null);
    // The prefix fin on the category matches both finance roles, so the AND with buyer leaves only
    // buyer.
    SearchFilter finance = support.createSearchFilter("fin", AppRoleAttributeType.ROLE_CATEGORY, Comparator.EQUAL_TO, MatcherType.BEGINS_WITH);
    assertEquals(List.of("buyer"), names(support.searchAppRoles(buyer)));
    // The two flags select AND versus OR and a negated match; negating buyer leaves viewer among
    // her roles.
    SearchFilter and = support.createSearchFilter(List.of(buyer, finance), true, false);
    assertTrue(and.isANDMatch());
    assertEquals(List.of("buyer"), names(support.searchAppRoles(and)));
    assertEquals(List.of("buyer", "viewer"), names(support.searchAppRoles(support.createSearchFilter(List.of(buyer, viewer), false, false))));
    SearchFilter notBuyer = support.createSearchFilter(List.of(buyer), false, true);
    assertTrue(notBuyer.isNegativeMatch());
    assertEquals(List.of("viewer"), names(support.searchAppRoles(notBuyer)));
  }

  @Test
  void grantsOnHerRoles()
  {
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    AppRole buyer = support.searchAppRoles("buyer", AppRoleAttributeType.NAME, false).get(0);
    Permission report = new RuntimePermission("shop.report");
    assertFalse(sc.hasPermission(report));
    support.grantPermission(buyer, report);
    // Granting the same permission twice still takes one revoke to remove it.
    support.grantPermission(buyer, report);
    assertTrue(sc.hasPermission(report));
    // buyer already holds shop.buy, so the list shows both runtime permissions.
    assertEquals(List.of("shop.buy", "shop.report"), support.findGrantedPermissions(buyer, "java.lang.RuntimePermission")
      .stream().map(Permission::getName).sorted().collect(Collectors.toList()));
    support.revokePermission(buyer, report);
    assertFalse(sc.hasPermission(report));
    // A second revoke with nothing left to remove must not throw.
    support.revokePermission(buyer, report);

    // A role of the test's own anonymous class, named buyer, must be accepted just as a JpsAppRole
    // is.
    AppRole own = new AppRole()
    {
      public String getName() { return "buyer"; }
      public String getDisplayName() { return null; }
      public String getDescription() { return null; }
      public String getRoleCategory() { return null; }
    };
    support.grantPermission(own, report);
    assertTrue(sc.hasPermission(report), "an AppRole of the caller's own class");
    support.revokePermission(own, report);
    assertFalse(sc.hasPermission(report));

    JpsAppRole admin = new JpsAppRole(new JpsApplicationRole("admin", null, null));
    // admin is not one of alice's roles, so granting on it fails.
    assertThrows(ADFSecurityRuntimeException.class, () -> support.grantPermission(admin, report));
  }

  @Test
  void aPolicySupportGrantImpliesEachOfItsActions()
  {
    // Both actions together imply each single one, in any order and with spaces; a single action
    // does not imply both.
    Permission both = new PolicySupportPermission("shop", "grant,revoke");
    assertTrue(both.implies(new PolicySupportPermission("shop", "grant")));
    assertTrue(both.implies(new PolicySupportPermission("shop", "revoke, grant")));
    assertFalse(new PolicySupportPermission("shop", "grant").implies(both));
  }

  public static class GrantServlet extends HttpServlet
  {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
      try
      {
        // Turns on the secured flag before granting, so the grant checks the caller's permission.
        ADFContext.getCurrent().getSecurityContext().addToEnvironment("policysupport.secured", "true");
        PolicyServiceUtil.getAppPolicySupport().grantPermission(
          new JpsAppRole(new JpsApplicationRole("buyer", null, null)), new RuntimePermission("shop.report"));
        resp.getWriter().print("granted");
      }
      catch (AccessControlException e)
      {
        resp.getWriter().print("refused");
      }
      catch (Exception e)
      {
        // Any other exception is printed, so an unexpected failure shows in the assertion's
        // message.
        resp.getWriter().print(e);
      }
    }
  }

  @Test
  void aSecuredWebContextRefusesCallersWithoutThePermission() throws Exception
  {
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler();
    context.addFilter(new FilterHolder(new ServletADFFilter()), "/*", null);
    context.addServlet(new ServletHolder(new GrantServlet()), "/grant");
    server.setHandler(context);
    server.start();
    try
    {
      HttpURLConnection con = (HttpURLConnection)new URL("http://127.0.0.1:" + connector.getLocalPort() + "/grant").openConnection();
      // The request carries no login, so the anonymous caller lacks the permission and the servlet
      // reports refused.
      assertEquals("refused", new String(con.getInputStream().readAllBytes()));
    }
    finally
    {
      server.stop();
    }
  }
}
