package oracle.adf.share.jndi;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Where a JNDI context keeps its document of references.
 */
public abstract class DocumentBackingStore
{
  protected Hashtable _environment;

  public DocumentBackingStore()
  {
  }

  /**
   * @param contextEnv the environment of the context the store serves
   * @param url the name of the document
   */
  public void initialize(Hashtable contextEnv, String url) throws Exception
  {
    // The store keeps this same table, not a copy, so later changes to the context environment are
    // seen through it.
    _environment = contextEnv;
  }

  public abstract Document createDocument(String url) throws Exception;

  public abstract boolean documentExists(String url) throws Exception;

  public abstract Document readDocument(String url) throws Exception;

  public abstract void writeDocument(Document doc, String url) throws Exception;

  public abstract boolean isReadOnly();

  /**
   * Whether the stored document changed since it was read.
   */
  public abstract boolean hasChanged(String url);

  /**
   * Lets go of the document; a store that holds nothing open has nothing to do.
   */
  public boolean closeDocument(String url)
  {
    // Reports success by default; a store that keeps a document open overrides this.
    return true;
  }
}
