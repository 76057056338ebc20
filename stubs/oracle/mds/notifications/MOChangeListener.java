package oracle.mds.notifications;

import oracle.mds.core.MDSInstance;

/**
 * Stand-in for the metadata store's MOChangeListener (the product can't be had here).
 */
public interface MOChangeListener
{
  void metadataObjectChanged(MOChangeEvent event, MDSInstance instance);
}
