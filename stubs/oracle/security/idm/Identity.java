package oracle.security.idm;

import java.security.Principal;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's Identity (part of a sign-in service that can't be had
 * here): a user or a role.
 */
public abstract class Identity
{
  final JaznData _data;
  final JaznData.Entry _entry;

  Identity(JaznData data, JaznData.Entry entry)
  {
    _data = data;
    _entry = entry;
  }

  public String getUniqueName()
  {
    return _entry.name;
  }

  public abstract Principal getPrincipal();
}
