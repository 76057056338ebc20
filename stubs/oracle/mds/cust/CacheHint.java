package oracle.mds.cust;

/**
 * Stand-in for the metadata store's CacheHint (the product can't be had here): how widely a
 * customization layer's documents are shared.
 */
public enum CacheHint
{
  ALL_USERS, MULTI_USER, USER
}
