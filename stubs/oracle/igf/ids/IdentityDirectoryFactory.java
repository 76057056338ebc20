package oracle.igf.ids;

import java.util.Map;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory factory (part of a sign-in service that can't be had
 * here).
 */
public class IdentityDirectoryFactory
{
  public IdentityDirectory getDefaultIdentityDirectory(Map<String, ?> properties) throws IDSException
  {
    return new IdentityDirectory(JaznData.get());
  }
}
