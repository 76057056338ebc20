package oracle.security.jps.principals;

/**
 * Stand-in for the security platform's application role principal (the product can't be had
 * here).
 */
public class JpsApplicationRole extends JpsPrincipal
{
  public JpsApplicationRole(String name, String displayName, String description)
  {
    super(name, JpsPrincipalType.JPS_APPLICATION_ROLE, displayName, description);
  }
}
