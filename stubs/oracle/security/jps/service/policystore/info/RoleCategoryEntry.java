package oracle.security.jps.service.policystore.info;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the security platform's RoleCategoryEntry (a sign-in service that can't be had
 * here).
 */
public class RoleCategoryEntry
{
  private final JaznData.Entry _entry;

  public RoleCategoryEntry(JaznData.Entry entry)
  {
    _entry = entry;
  }

  public String getName()        { return _entry.name; }
  public String getDisplayName() { return _entry.get("displayname"); }
  public String getDescription() { return _entry.get("description"); }
}
