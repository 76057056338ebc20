package oracle.mds.config;

import oracle.mds.cust.CustClassList;

/**
 * Stand-in for the metadata store's CustClassListMapping (the product can't be had here): the
 * customization layers of the documents under a path.
 */
public class CustClassListMapping
{
  private final String _path;
  private final CustClassList _list;

  public CustClassListMapping(String path, String[] excludes, String[] includes, CustClassList list)
  {
    _path = path;
    _list = list;
  }

  public String getPath()
  {
    return _path;
  }

  public CustClassList getCustClassList()
  {
    return _list;
  }
}
