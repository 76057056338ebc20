package oracle.security.jps.internal;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the stand-in for the security platform (a sign-in service that can't be had here):
 * the users, groups, application roles and grants of the application, read from
 * META-INF/jazn-data.xml on the context class path and kept in memory (changes are not
 * written back). The plain format:
 * <pre>
 * &lt;jazn-data&gt;
 *   &lt;sso/&gt;                                        (optional: the SSO service is present)
 *   &lt;users&gt;
 *     &lt;user name="alice" password="..." displayname=".." description=".."&gt;
 *       &lt;property name="mail" value=".."/&gt;
 *     &lt;/user&gt;
 *   &lt;/users&gt;
 *   &lt;groups&gt;
 *     &lt;group name="staff" displayname=".." description=".."&gt;&lt;member&gt;alice&lt;/member&gt;&lt;/group&gt;
 *   &lt;/groups&gt;
 *   &lt;application name="shop"&gt;
 *     &lt;role-category name="finance" displayname=".." description=".."/&gt;
 *     &lt;app-role name="buyer" displayname=".." description=".." category="finance"&gt;
 *       &lt;member type="user|group|app-role"&gt;alice&lt;/member&gt;
 *     &lt;/app-role&gt;
 *     &lt;grant app-role="buyer"&gt;&lt;permission class=".." target=".." actions=".."/&gt;&lt;/grant&gt;
 *   &lt;/application&gt;
 * &lt;/jazn-data&gt;
 * </pre>
 * A group member may be a user or a group. A user holds an application role when the role
 * names the user, one of the user's groups, or a role the user holds, as a member.
 */
public class JaznData
{
  private static URL _loadedFrom;
  private static JaznData _current;

  public final Map<String, Entry> users = new LinkedHashMap<String, Entry>();
  public final Map<String, Entry> groups = new LinkedHashMap<String, Entry>();
  public final Map<String, Application> applications = new LinkedHashMap<String, Application>();
  public boolean sso;

  /** A user, group, role or role category: its name, attributes and members. */
  public static class Entry
  {
    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<String, String>();
    /** Members as {type, name}; a group's members have the type "". */
    public final List<String[]> members = new ArrayList<String[]>();

    public Entry(String name)
    {
      this.name = name;
    }

    public String get(String attribute)
    {
      return attributes.get(attribute);
    }
  }

  /** A permission grant: {grantee role, permission class, target, actions}. */
  public static class Application
  {
    public final String name;
    public final Map<String, Entry> roles = new LinkedHashMap<String, Entry>();
    public final Map<String, Entry> categories = new LinkedHashMap<String, Entry>();
    public final List<String[]> grants = new ArrayList<String[]>();

    Application(String name)
    {
      this.name = name;
    }
  }

  /**
   * The data of the jazn-data.xml on the context class path (read again when that changes), or
   * empty data when there is none.
   */
  public static synchronized JaznData get()
  {
    URL url = Thread.currentThread().getContextClassLoader().getResource("META-INF/jazn-data.xml");
    if (_current == null || (url != null && !url.equals(_loadedFrom)))
    {
      _current = url == null ? new JaznData() : read(url);
      _loadedFrom = url;
    }
    return _current;
  }

  private static JaznData read(URL url)
  {
    JaznData data = new JaznData();
    try (InputStream in = url.openStream())
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      for (Element el : children(root))
      {
        switch (el.getTagName())
        {
          case "sso": data.sso = true; break;
          case "users": for (Element u : children(el)) data.users.put(u.getAttribute("name"), entry(u)); break;
          case "groups": for (Element g : children(el)) data.groups.put(g.getAttribute("name"), entry(g)); break;
          case "application":
            Application app = new Application(el.getAttribute("name"));
            for (Element c : children(el))
            {
              if ("role-category".equals(c.getTagName()))
                app.categories.put(c.getAttribute("name"), entry(c));
              else if ("app-role".equals(c.getTagName()))
                app.roles.put(c.getAttribute("name"), entry(c));
              else if ("grant".equals(c.getTagName()))
                for (Element p : children(c))
                  app.grants.add(new String[] { c.getAttribute("app-role"), p.getAttribute("class"),
                                                p.getAttribute("target"), p.getAttribute("actions") });
            }
            data.applications.put(app.name, app);
            break;
          default:
        }
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read " + url, e);
    }
    return data;
  }

  private static Entry entry(Element el)
  {
    Entry e = new Entry(el.getAttribute("name"));
    for (int i = 0; i < el.getAttributes().getLength(); i++)
      e.attributes.put(el.getAttributes().item(i).getNodeName(), el.getAttributes().item(i).getNodeValue());
    for (Element c : children(el))
    {
      if ("member".equals(c.getTagName()))
        e.members.add(new String[] { c.getAttribute("type"), c.getTextContent().trim() });
      else if ("property".equals(c.getTagName()))
        e.attributes.put(c.getAttribute("name"), c.getAttribute("value"));
    }
    return e;
  }

  private static List<Element> children(Element el)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        list.add((Element)n);
    return list;
  }

  /** The first application's name, or null. */
  public synchronized String defaultApplication()
  {
    return applications.isEmpty() ? null : applications.keySet().iterator().next();
  }

  /** The groups the user belongs to, directly or through other groups. */
  public synchronized Set<String> groupsOf(String user)
  {
    Set<String> found = new LinkedHashSet<String>();
    boolean more = true;
    while (more)
    {
      more = false;
      for (Entry g : groups.values())
        for (String[] m : g.members)
          if (!found.contains(g.name) && (m[1].equals(user) || found.contains(m[1])))
            more = found.add(g.name);
    }
    return found;
  }

  /** The application's roles the user holds, directly, through groups or through roles. */
  public synchronized Set<String> appRolesOf(String application, String user)
  {
    Set<String> found = new LinkedHashSet<String>();
    Application app = applications.get(application);
    if (app == null)
      return found;
    Set<String> groupsOfUser = groupsOf(user);
    boolean more = true;
    while (more)
    {
      more = false;
      for (Entry r : app.roles.values())
        for (String[] m : r.members)
          if (!found.contains(r.name)
              && ("user".equals(m[0]) && m[1].equals(user) || "group".equals(m[0]) && groupsOfUser.contains(m[1])
                  || "app-role".equals(m[0]) && found.contains(m[1])))
            more = found.add(r.name);
    }
    return found;
  }
}
