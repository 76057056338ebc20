package oracle.mds.core;

import org.w3c.dom.Document;

/**
 * Stand-in for the metadata store's MetadataObject (the product can't be had here): a document
 * as a session read it. A mutable one is the session's live copy, which a flush writes back.
 */
public class MetadataObject
{
  private final MDSSession _session;
  private final String _name;
  final String _storeName;
  private final Document _document;
  private final long _version;
  private final boolean _mutable;
  final String _original;

  MetadataObject(MDSSession session, String name, String storeName, Document document,
                 long version, boolean mutable, boolean created)
  {
    _session = session;
    _name = name;
    _storeName = storeName;
    _document = document;
    _version = version;
    _mutable = mutable;
    _original = mutable && !created ? Store.toText(document) : null;
  }

  public String getName()
  {
    return _name;
  }

  public MOKey getMOKey()
  {
    return new MOKey(_storeName, _version);
  }

  public Document getDocument()
  {
    return _document;
  }

  public boolean isMutable()
  {
    return _mutable;
  }

  /**
   * Whether the document of a mutable object differs from what was read.
   */
  public boolean isUpdated()
  {
    return _mutable && !Store.toText(_document).equals(_original);
  }

  /**
   * The JAXB bean of the document; the stand-in binds no document type to a bean, so null.
   */
  public javax.xml.bind.Element getBean()
  {
    return null;
  }

  public String toString()
  {
    return _name;
  }

  /**
   * Whether the stored document is newer than the one read.
   */
  public boolean isStale()
  {
    return _session.getMDSInstance()._store.version(_storeName) != _version;
  }
}
