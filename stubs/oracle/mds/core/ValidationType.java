package oracle.mds.core;

/**
 * Stand-in for the metadata store's ValidationType (the product can't be had here): whether a
 * flush checks that each document is well formed XML.
 */
public enum ValidationType
{
  NO_VALIDATION, ALL_VALIDATION
}
