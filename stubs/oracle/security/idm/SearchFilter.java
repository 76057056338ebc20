package oracle.security.idm;

import oracle.security.jps.internal.JaznData;

/**
 * Stand-in for the identity store's search filters (part of a sign-in service that can't be
 * had here).
 */
public abstract class SearchFilter
{
  abstract boolean matches(JaznData.Entry entry);
}
