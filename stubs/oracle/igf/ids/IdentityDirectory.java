package oracle.igf.ids;

import java.util.List;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory (part of a sign-in service that can't be had here): the
 * users and groups of META-INF/jazn-data.xml.
 */
public class IdentityDirectory
{
  private final JaznData _data;

  IdentityDirectory(JaznData data)
  {
    _data = data;
  }

  public UserManager getUserManager()
  {
    return new UserManager(_data);
  }

  public GroupManager getGroupManager()
  {
    return new GroupManager(_data);
  }

  /** An entry from attributes, named by "name", with the first value of each. */
  static JaznData.Entry entry(List<Attribute> attributes) throws IDSException
  {
    String name = null;
    for (Attribute a : attributes)
      if ("name".equals(a.getName()) && a.size() > 0)
        name = a.get(0).toString();
    if (name == null)
      throw new IDSException("No name attribute");
    JaznData.Entry e = new JaznData.Entry(name);
    for (Attribute a : attributes)
      if (a.size() > 0)
        e.attributes.put(a.getName().toLowerCase(), a.get(0).toString());
    return e;
  }
}
