package oracle.igf.ids;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity directory's User (part of a sign-in service that can't be had
 * here).
 */
public class User extends Entity
{
  User(JaznData data, JaznData.Entry entry)
  {
    super(data, entry);
  }
}
