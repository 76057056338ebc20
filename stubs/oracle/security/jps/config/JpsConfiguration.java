package oracle.security.jps.config;

/**
 * Stand-in for the security platform's JpsConfiguration (a sign-in service that can't be had
 * here): the platform's configuration, which the stand-in takes from META-INF/jazn-data.xml.
 */
public class JpsConfiguration
{
}
