package oracle.adf.share.config;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.ADFShareException;
import oracle.adf.share.config.properties.ADFContextPropertiesCallback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The configuration of an application: each section of adf-config.xml is handed to the callback
 * registered for its namespace, and the result is kept as the config object of that namespace.
 */
public class ADFConfigImpl implements ADFConfig
{
  /** The callback class of each section namespace. */
  private static final Map<String, String> CALLBACKS = new HashMap<String, String>();
  static
  {
    // Only these namespaces are read, and sections of any other namespace are skipped.
    CALLBACKS.put(ADFContextPropertiesCallback.NAMESPACE,
                  ADFContextPropertiesCallback.class.getName());
    CALLBACKS.put(ADFMDSConfig.namespaceURI, ADFMDSConfig.class.getName());
  }

  /** The config being read on this thread, so that its callbacks can reach it. */
  private static final ThreadLocal<ADFConfigImpl> _reading = new ThreadLocal<ADFConfigImpl>();

  protected URL _url;
  /** The parsed result of each section, by namespace. */
  protected Map<String, Object> _storeParsedElements = new HashMap<String, Object>();
  /** The names of the resources read. */
  protected List<String> _resourceReadList = new ArrayList<String>();
  private Document _document;
  /** The section elements read, by namespace. */
  private final Map<String, Element> _sections = new HashMap<String, Element>();
  /** Makes the default MDS instance when the config has no MDS section. */
  private ADFMDSConfig _defaultMDSConfig;

  public ADFConfigImpl()
  {
  }

  /**
   * The config that is being read on this thread, or null.
   */
  public static ADFConfigImpl getConfigBeingRead()
  {
    return _reading.get();
  }

  protected void init()
  {
    // Clears only the document. Results parsed by earlier reads stay.
    _document = null;
  }

  /**
   * Hands each section element under the document's root to its callback, once all the
   * sections are known, so that a callback can read the properties of a later section.
   */
  protected void readConfig(String name, Document document, URL url)
  {
    // The outer config is saved so that a nested read on this thread restores it. The finally
    // clears it even when a callback throws.
    ADFConfigImpl outer = _reading.get();
    _reading.set(this);
    try
    {
      _document = document;
      _resourceReadList.add(name);
      // One parsing context for all sections of this read.
      ADFConfigParsingContext ctx = parsingContext();
      for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
      {
        // First pass: every section is known before any callback runs. When a namespace appears
        // twice, the last element is kept, and the second pass parses it once per occurrence, each
        // time with the previous result.
        if (n instanceof Element && CALLBACKS.containsKey(n.getNamespaceURI()))
          _sections.put(n.getNamespaceURI(), (Element)n);
      }
      for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n instanceof Element && CALLBACKS.containsKey(n.getNamespaceURI()))
          parseSection(n.getNamespaceURI(), ctx);
      }
    }
    finally
    {
      _reading.set(outer);
    }
  }

  /**
   * The application, and the file path (for a file) and resource name of the config read.
   */
  private ADFConfigParsingContext parsingContext()
  {
    // getCurrent may make a default context. The path is given only for file: URLs; for example,
    // file:/app/META-INF/adf-config.xml gives /app/META-INF/adf-config.xml. Otherwise it is null.
    return new ADFConfigParsingContext(ADFContext.getCurrent().getApplicationName(),
      _url != null && "file".equals(_url.getProtocol()) ? _url.getPath() : null,
      _resourceReadList.isEmpty() ? ADFConfigFactory.ADF_CONFIG_FILE : _resourceReadList.get(0));
  }

  private Object parseSection(String namespace, ADFConfigParsingContext ctx)
  {
    try
    {
      // A new callback on each parse, loaded through this class's loader. Reflection failures
      // become the unchecked ADFShareException.
      ADFConfigCallback callback = (ADFConfigCallback)
        Class.forName(CALLBACKS.get(namespace)).getDeclaredConstructor().newInstance();
      Map result = callback.parseADFConfiguration(_sections.get(namespace),
                                                  (Map)_storeParsedElements.get(namespace), ctx);
      // Replaces any earlier result, and stores null as it is.
      _storeParsedElements.put(namespace, result);
      return result;
    }
    catch (ReflectiveOperationException e)
    {
      throw new ADFShareException(e.getMessage(), e);
    }
  }

  public Object getMDSInstance()
  {
    return getMDSInstance(true);
  }

  /**
   * The instance of the MDS section; when it was dropped, the section is parsed again. With no
   * MDS section, the default instance.
   */
  public synchronized Object getMDSInstance(boolean create)
  {
    Map mds = (Map)_storeParsedElements.get(ADFMDSConfig.namespaceURI);
    // A cached instance is returned without parsing.
    if (mds != null && mds.get("MDSInstance") != null)
      return mds.get("MDSInstance");
    // With create false, nothing is parsed or made. The default config is asked only when an
    // earlier call made it.
    if (!create)
      return _defaultMDSConfig == null ? null
        : _defaultMDSConfig.getDefaultMDSInstance(ADFContext.getCurrent().getApplicationName());
    if (_sections.containsKey(ADFMDSConfig.namespaceURI))
    {
      // Removed first, so the callback gets a null stored result and builds a new instance.
      _storeParsedElements.remove(ADFMDSConfig.namespaceURI);
      return ((Map)parseSection(ADFMDSConfig.namespaceURI, parsingContext())).get("MDSInstance");
    }
    // Made once, and only when the config has no MDS section.
    if (_defaultMDSConfig == null)
      _defaultMDSConfig = new ADFMDSConfig();
    return _defaultMDSConfig.getDefaultMDSInstance(ADFContext.getCurrent().getApplicationName());
  }

  /**
   * Parses the config file.
   */
  protected Element getDocumentElement(InputStream is)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Sections are matched by namespace URI. Without namespace awareness, getNamespaceURI gives
      // null and no section is read.
      dbf.setNamespaceAware(true);
      return dbf.newDocumentBuilder().parse(is).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new ADFShareException(e.getMessage(), e);
    }
  }

  /**
   * The parsed section. The properties are read from their section element where they are not
   * parsed yet, or were cleared for a reload that reads them.
   */
  public Object getConfigObject(String namespace)
  {
    Object result = _storeParsedElements.get(namespace);
    // Parsed on each call and not stored, so each call gives a new map. Other unparsed namespaces
    // give null.
    if (result == null && ADFContextPropertiesCallback.NAMESPACE.equals(namespace)
        && _sections.containsKey(namespace))
      return new ADFContextPropertiesCallback().parseADFConfiguration(_sections.get(namespace), null, null);
    return result;
  }

  /**
   * Adds a listener that is told when the application scope, and so this config, ends.
   */
  public void addScopeListener(ADFScopeListener listener)
  {
    ((ADFScope)ADFContext.getCurrent().getApplicationScope()).addScopeListener(listener);
  }

  /**
   * Reloads the config when its source has changed; a file read once does not change.
   */
  public void updateIfNeeded()
  {
  }

  public void releaseResources()
  {
    // Afterwards getConfigObject gives null, and getMDSInstance falls back to the default instance
    // because the MDS section is gone too.
    _storeParsedElements.clear();
    _sections.clear();
  }

  public void clearCaches()
  {
  }

  /**
   * The text of the config document, or an empty string when there is none.
   */
  public String dumpAdfConfig()
  {
    // Null before any read, or when there was no resource.
    if (_document == null)
      return "";
    try
    {
      StringWriter out = new StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      // The text starts at the root element, with no XML declaration.
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(_document), new StreamResult(out));
      return out.toString();
    }
    catch (Exception e)
    {
      // A failure gives the exception's text instead of throwing.
      return e.toString();
    }
  }
}
