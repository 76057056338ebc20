/*
 * Runs the same user, role, profile and capability checks against the JPS and the IGF
 * identity-management providers. Both providers see the same seeded data: users alice and bob, a
 * staff role, and profiles that each provider can read after the other has saved them. Each test
 * runs in a fresh ADFContext, and the previous context is restored afterwards. Logins go through
 * the authentication service into that context. The role test then reads the granted roles from
 * the policy service in the same context.
 */
package oracle.adf.share.security.identitymanagement;

import static org.junit.jupiter.api.Assertions.*;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.authentication.AuthenticationServiceUtil;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.identitymanagement.spi.IdentityManagement;
import oracle.adf.share.security.identitymanagement.spi.IdentityManagement2;
import oracle.adf.share.security.policystore.PolicyServiceUtil;
import oracle.adf.share.security.providers.jps.IgfIdentityManagementProvider;
import oracle.adf.share.security.providers.jps.JpsIdentityManagementProvider;
import oracle.security.jps.principals.JpsApplicationRole;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IdentityManagementTest
{
  /**
   * The context that was current before the test, restored by end().
   */
  private ADFContext _previous;

  @BeforeEach
  void begin()
  {
    // Installs a new current context and returns the one it replaces.
    _previous = ADFContext.initADFContext(null, null, null, null);
  }

  @AfterEach
  void end()
  {
    ADFContext.resetADFContext(_previous);
  }

  /**
   * New instances on each call, so each loop runs its checks against both providers in turn.
   */
  private static IdentityManagement[] providers()
  {
    return new IdentityManagement[] { new JpsIdentityManagementProvider(), new IgfIdentityManagementProvider() };
  }

  private static AttributeFilter filter(String attribute, String value)
  {
    AttributeFilter f = new AttributeFilter(attribute);
    f.setValue(value);
    return f;
  }

  /**
   * The raw list may hold users or roles. Anything that is not a User is cast to Role, and the
   * names are sorted so that assertions do not depend on the order the store returns.
   */
  private static List<String> names(List users)
  {
    return ((List<Object>)users).stream().map(u -> u instanceof User ? ((User)u).getName() : ((Role)u).getName())
                                .sorted().collect(Collectors.toList());
  }

  @Test
  void usersAreAddedListedAndDeleted()
  {
    for (IdentityManagement idm : providers())
    {
      // The first letter of the provider's class name, J or I, gives carolJ and carolI, so the two
      // passes of the loop never touch the same user.
      String carol = "carol" + idm.getClass().getSimpleName().charAt(0);
      Credential credential = new Credential();
      // The password is given here as a char array and later as a String; both forms must be
      // accepted.
      credential.set(Credential.PASSWORD_ATTRIBUTE, "secret".toCharArray());
      // createUser yields a user with no name, which addUser must reject.
      assertThrows(ADFSecurityRuntimeException.class, () -> idm.addUser(idm.createUser(), credential), "a user needs a name");
      Principal p = idm.addUser(new User(carol), credential);
      assertEquals(carol, p.getName());
      assertEquals(carol, idm.getUserPrincipal(carol).getName());
      assertTrue(names(idm.getUserList(10, null)).containsAll(List.of("alice", "bob", carol)));
      // car* matches only this pass's carol, because the previous pass deleted its own carol
      // before this one started.
      assertEquals(List.of(carol), names(idm.getUserList(10, new AttributeFilter[] { filter(null, "car*") })));
      // A pattern without a wildcard matches the exact name only.
      assertEquals(List.of("alice"), names(idm.getUserList(10, new AttributeFilter[] { filter(null, "alice") })));

      // Logging in with the new password shows the user reached the store the authentication
      // service reads.
      AuthenticationServiceUtil.getAuthenticationService().login(carol, "secret");
      assertEquals(carol, ADFContext.getCurrent().getSecurityContext().getUserName(), "the new user logs in");
      AuthenticationServiceUtil.getAuthenticationService().logout();
      idm.deleteUser(p);
      assertNull(idm.getUserPrincipal(carol));
    }
    IdentityManagement igf = new IgfIdentityManagementProvider();
    Credential credential = new Credential();
    credential.set(Credential.PASSWORD_ATTRIBUTE, "secret");
    // Adding an existing user fails with this message and keeps the store's error as the cause.
    ADFSecurityRuntimeException e = assertThrows(ADFSecurityRuntimeException.class, () -> igf.addUser(new User("alice"), credential));
    assertEquals("The user alice could not be added.", e.getMessage());
    assertNotNull(e.getCause());
    igf.addUser(new User("dora"), credential);
    // A principal named DORA deletes dora, so the lookup behind delete ignores case.
    igf.deleteUser((Principal)() -> "DORA");
    assertNull(igf.getUserPrincipal("dora"), "the user found is deleted");

    // With bob logged in, neither his own principal nor an upper-case one deletes him.
    AuthenticationServiceUtil.getAuthenticationService().login("bob", "builder");
    igf.deleteUser(igf.getUserPrincipal("bob"));
    igf.deleteUser((Principal)() -> "BOB");
    assertNotNull(igf.getUserPrincipal("bob"), "the logged-in user is not deleted");
  }

  @Test
  void rolesAndTheirMembers()
  {
    for (IdentityManagement idm : providers())
    {
      // As with carol, the class-name letter keeps each pass's role distinct: teamJ or teamI.
      String team = "team" + idm.getClass().getSimpleName().charAt(0);
      Role def = new Role(team);
      // The role is created with alice already a member.
      def.addMember(idm.getUserPrincipal("alice"));
      Principal role = idm.addRole(def);
      assertEquals(team, idm.getRolePrincipal(team).getName());
      assertEquals(List.of("alice"), List.of(idm.getRole(role).getMembers()).stream().map(Principal::getName)
                                          .collect(Collectors.toList()));
      assertTrue(names(idm.getRoleList(10, null)).containsAll(List.of("staff", team)));
      idm.addToRole(role, idm.getUserPrincipal("bob"));
      assertEquals(List.of("alice", "bob"), names(idm.getUserList(10, null, role)));
      idm.deleteFromRole(role, idm.getUserPrincipal("alice"));
      assertEquals(List.of("bob"), names(idm.getUserList(10, null, role)));
      idm.deleteRole(role);
      assertNull(idm.getRolePrincipal(team));
      // After deletion the old principal yields an empty list rather than null.
      assertEquals(List.of(), idm.getUserList(10, null, role), "an unknown role has no users");
    }
  }

  @Test
  void profilesAreReadAndSaved()
  {
    IdentityManagement jps = new JpsIdentityManagementProvider();
    // The JPS provider names profile properties by strings such as DISPLAY_NAME; the IGF provider
    // uses UserProfileType constants or store attribute names such as mail.
    assertEquals("Alice", jps.getUserProfilePropertyVal("alice", "DISPLAY_NAME"));
    HashMap values = new HashMap();
    values.put("BUSINESS_EMAIL", "alice@example.org");
    jps.saveUserProfile("alice", values);
    assertEquals("alice@example.org", jps.getUserProfilePropertyVal("alice", "BUSINESS_EMAIL"));
    // The IGF provider reads the e-mail that the JPS provider saved.
    assertEquals("alice@example.org", new IgfIdentityManagementProvider().getUserProfilePropertyVal("alice", UserProfileType.BUSINESS_EMAIL));
    ArrayList profiles = jps.getUserProfileList(10, new AttributeFilter[] { filter(null, "alice") });
    assertEquals("Alice", ((UserProfile)profiles.get(0)).getProperties().get("DISPLAY_NAME"));
    // Insertion order puts the null DEPARTMENT before TITLE, so the null is handled before TITLE
    // is saved.
    values = new LinkedHashMap();
    values.put("DEPARTMENT", null);
    values.put("TITLE", "Lead engineer");
    jps.saveUserProfile("alice", values);
    assertEquals("Lead engineer", jps.getUserProfilePropertyVal("alice", "TITLE"), "a null for an absent key changes nothing");

    IdentityManagement2 igf = new IgfIdentityManagementProvider();
    assertEquals("Alice", igf.getUserProfilePropertyVal("alice", UserProfileType.DISPLAY_NAME));
    values = new HashMap();
    // mail is the attribute behind BUSINESS_EMAIL, so a save under one name is read under both
    // names and by both providers.
    values.put("mail", "a@example.org");
    igf.saveUserProfile("alice", values);
    assertEquals("a@example.org", igf.getUserProfilePropertyVal("alice", "mail"));
    assertEquals("a@example.org", igf.getUserProfilePropertyVal("alice", UserProfileType.BUSINESS_EMAIL));
    assertEquals("a@example.org", jps.getUserProfilePropertyVal("alice", "BUSINESS_EMAIL"), "one attribute");
    profiles = igf.getUserProfileList(10, new AttributeFilter[] { filter(null, "alice") });
    assertEquals("Alice", ((UserProfile)profiles.get(0)).getProperties().get(UserProfileType.DISPLAY_NAME));
  }

  @Test
  void rolesAreResolvedThroughTheConfiguredProvider() throws Exception
  {
    AuthenticationServiceUtil.getAuthenticationService().login("alice", "wonderland");
    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
    // After login the environment names the JPS provider; the next line switches it to IGF before
    // RoleManager resolves staff.
    assertEquals(JpsIdentityManagementProvider.class.getName(), sc.getEnvironment().get("oracle.adf.security.identity.provider"));
    sc.addToEnvironment("oracle.adf.security.identity.provider", IgfIdentityManagementProvider.class.getName());
    Role staff = new RoleManager().getRole(new IgfIdentityManagementProvider().getRolePrincipal("staff"));
    assertEquals("staff", staff.getName());

    // A role principal that no store knows is added to the subject, and it must not appear among
    // the granted roles.
    sc.getSubject().getPrincipals().add(new JpsApplicationRole("ghost", null, null));
    List<ADFRole> granted = PolicyServiceUtil.getAppPolicyService().getGrantedRoles();
    assertEquals(List.of("authenticated-role", "buyer", "staff"),
                 granted.stream().map(ADFRole::getName).sorted().collect(Collectors.toList()));
    ADFIdentityInfo buyer = (ADFIdentityInfo)granted.stream().filter(r -> r.getName().equals("buyer")).findFirst().get();
    // Members keep their order: viewer, from the role hierarchy, first, then alice.
    assertEquals(List.of("viewer", "alice"), buyer.getADFIdentityMembers().stream().map(ADFIdentity::getName)
                                                  .collect(Collectors.toList()), "viewer is inherited, ghost is in no store");
    // A second call returns the same list instance, and a new login yields a different one.
    assertSame(granted, PolicyServiceUtil.getAppPolicyService().getGrantedRoles(), "kept in the session scope");
    AuthenticationServiceUtil.getAuthenticationService().logout();
    AuthenticationServiceUtil.getAuthenticationService().login("alice", "wonderland");
    assertNotSame(granted, PolicyServiceUtil.getAppPolicyService().getGrantedRoles(), "until she logs in again");
  }

  @Test
  void capabilitiesAndAnonymous()
  {
    for (IdentityManagement idm : providers())
    {
      assertTrue(idm.isAddUserSupported() && idm.isDeleteUserSupported());
      assertTrue(idm.isAddRoleSupported() && idm.isDeleteRoleSupported());
      assertEquals("anonymous", idm.getAnonymousUserName());
      assertEquals("anonymous-role", idm.getAnonymousRoleName());
    }
    assertTrue(new JpsIdentityManagementProvider().isModifyUserSupported());
    // Both providers can add and delete users and roles, but only the JPS provider can modify
    // users.
    assertFalse(new IgfIdentityManagementProvider().isModifyUserSupported());
  }
}
