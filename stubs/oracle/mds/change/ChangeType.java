package oracle.mds.change;

/**
 * Stand-in for the metadata store's ChangeType (the product can't be had here): how a flush
 * changed a document.
 */
public enum ChangeType
{
  CREATE, UPDATE, DELETE
}
