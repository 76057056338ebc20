package oracle.mds.core;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.mds.persistence.MDSIOException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Part of the stand-in for the metadata store (the product can't be had here): where an
 * instance keeps its documents, by absolute name. A file store keeps each as an XML file under
 * its directory; a memory store keeps the text for the life of its instance. Each write gives
 * the name a newer version, shared by all stores on the same files.
 */
abstract class Store
{
  private static final AtomicLong _clock = new AtomicLong();
  private static final Map<String, Long> _versions = new HashMap<String, Long>();

  private final boolean _readOnly;

  Store(boolean readOnly)
  {
    _readOnly = readOnly;
  }

  boolean isReadOnly()
  {
    return _readOnly;
  }

  /** The stored text, or null. */
  abstract String load(String name);

  abstract void save(String name, String text) throws IOException;

  abstract boolean remove(String name);

  /** The names of all stored documents. */
  abstract List<String> names();

  /** A key for the name that is the same for every store on the same place. */
  abstract String versionKey(String name);

  Document read(String name)
  {
    String text = load(name);
    return text == null ? null : parse(text);
  }

  void write(String name, Document doc) throws MDSIOException
  {
    try
    {
      save(name, toText(doc));
    }
    catch (IOException e)
    {
      throw new MDSIOException(e.toString());
    }
    touch(name);
  }

  boolean delete(String name)
  {
    boolean removed = remove(name);
    touch(name);
    return removed;
  }

  /** The version of the stored document: 0 for one stored before this run, -1 for none. */
  long version(String name)
  {
    synchronized (_versions)
    {
      Long v = _versions.get(versionKey(name));
      return load(name) == null ? -1 : v == null ? 0 : v;
    }
  }

  private void touch(String name)
  {
    synchronized (_versions)
    {
      _versions.put(versionKey(name), _clock.incrementAndGet());
    }
  }

  static Document parse(String text)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Stored document is not XML", e);
    }
  }

  static String toText(Document doc)
  {
    try
    {
      StringWriter out = new StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  static class MemoryStore extends Store
  {
    private final Map<String, String> _docs = new HashMap<String, String>();

    MemoryStore()
    {
      super(false);
    }

    synchronized String load(String name)       { return _docs.get(name); }
    synchronized void save(String name, String text) { _docs.put(name, text); }
    synchronized boolean remove(String name)    { return _docs.remove(name) != null; }
    synchronized List<String> names()           { return new ArrayList<String>(_docs.keySet()); }
    String versionKey(String name)              { return System.identityHashCode(this) + name; }
  }

  static class FileStore extends Store
  {
    private final File _dir;

    FileStore(File dir, boolean readOnly)
    {
      super(readOnly);
      _dir = dir.getAbsoluteFile();
    }

    private File file(String name)
    {
      return new File(_dir, name.substring(1));
    }

    String load(String name)
    {
      try
      {
        File f = file(name);
        return f.isFile() ? java.nio.file.Files.readString(f.toPath(), StandardCharsets.UTF_8) : null;
      }
      catch (IOException e)
      {
        return null;
      }
    }

    void save(String name, String text) throws IOException
    {
      File f = file(name);
      f.getParentFile().mkdirs();
      java.nio.file.Files.writeString(f.toPath(), text, StandardCharsets.UTF_8);
    }

    boolean remove(String name)
    {
      return file(name).delete();
    }

    List<String> names()
    {
      List<String> names = new ArrayList<String>();
      collect(_dir, "", names);
      return names;
    }

    private void collect(File dir, String prefix, List<String> names)
    {
      File[] files = dir.listFiles();
      if (files == null)
        return;
      for (File f : files)
      {
        if (f.isDirectory())
          collect(f, prefix + "/" + f.getName(), names);
        else
          names.add(prefix + "/" + f.getName());
      }
    }

    String versionKey(String name)
    {
      return file(name).getPath();
    }
  }
}
