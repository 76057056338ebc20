package oracle.security.jps.service.policystore.entitymanager;

import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.internal.JaznData;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.RoleCategoryEntry;
import oracle.security.jps.service.policystore.search.RoleCategorySearchQuery;

/**
 * Stand-in for the security platform's role category manager (a sign-in service that can't be
 * had here).
 */
public class RoleCategoryManager
{
  private final JaznData.Application _app;

  public RoleCategoryManager(JaznData.Application app)
  {
    _app = app;
  }

  public List<RoleCategoryEntry> getRoleCategories(RoleCategorySearchQuery query) throws PolicyStoreException
  {
    List<RoleCategoryEntry> found = new ArrayList<RoleCategoryEntry>();
    for (JaznData.Entry c : _app.categories.values())
      if (query.matches(c.name))
        found.add(new RoleCategoryEntry(c));
    return found;
  }
}
