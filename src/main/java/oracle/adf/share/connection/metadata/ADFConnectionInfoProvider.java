package oracle.adf.share.connection.metadata;

/**
 * What an editor of a connection shows: a label per attribute and the help topic.
 */
public interface ADFConnectionInfoProvider
{
  /**
   * Takes an attribute's name and returns the label shown for it.
   */
  String getAttributeDisplayName(String attributeName);

  String getHelpId();
}
