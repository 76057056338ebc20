package oracle.mds.core;

/**
 * Stand-in for the metadata store's IsolationLevel (the product can't be had here). A
 * READ_COMMITTED session reads the store's latest documents; a SNAPSHOT session keeps what it
 * read until it is reset.
 */
public enum IsolationLevel
{
  READ_COMMITTED, SNAPSHOT
}
