package oracle.adf.share.prefs;

/**
 * What the nodes of one preferences tree share: the path of its documents and its helper.
 */
public class ADFPreferencesManager
{
  /** The folder in the metadata store under which the preferences documents are kept. */
  public static final String ROOT_PATH = "/oracle/adf/share/prefs/data";

  private final MDSHelper _helper;

  public ADFPreferencesManager(MDSHelper helper)
  {
    _helper = helper;
  }

  public String getRootPath()
  {
    // Every tree uses the same folder; MDSHelper maps its user layer to this path.
    return ROOT_PATH;
  }

  public MDSHelper getMDSHelper()
  {
    return _helper;
  }
}
