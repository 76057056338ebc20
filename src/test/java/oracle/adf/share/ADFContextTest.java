/*
 * Tests ADFContext outside HTTP: stacking contexts with initADFContext and resetADFContext, which
 * scopes two contexts share, reading adf-config.xml through the thread's context class loader, and
 * the base and localized message bundles. Each test keeps the context it replaced and restores it
 * in finally. It also clears the application scope, which outlives one context and would otherwise
 * carry cached config into the next test.
 */
package oracle.adf.share;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ADFContextTest
{
  @Test
  void plainContextHasScopesAndIsPutBack()
  {
    // initADFContext returns the context it replaced; the final asserts show that none was current
    // before this test.
    ADFContext outer = ADFContext.initADFContext(null, null, null, null);
    ADFContext first = ADFContext.getCurrent();
    ADFContext previous = ADFContext.initADFContext(null, null, null, null);
    try
    {
      ADFContext ctx = ADFContext.getCurrent();
      // The second init hands back the first context as the one it replaced, so contexts stack on
      // the thread.
      assertSame(first, previous);
      assertNotSame(first, ctx);
      assertSame(ctx, ADFContext.findCurrent());
      assertFalse(ctx.isHttpContext());
      assertFalse(ctx.isJEE());
      assertEquals(Locale.getDefault(), ctx.getLocale());
      ctx.getApplicationScope().put("a", 1);
      // Both contexts belong to the same default application, so a value put through one is read
      // through the other.
      assertEquals(1, first.getApplicationScope().get("a"), "one application, one scope");
      ctx.getSessionScope().put("s", 2);
      // Unlike the application scope, the session scope is not shared between the two contexts.
      assertNull(first.getSessionScope().get("s"));

      List<String> ended = new ArrayList<String>();
      ((ADFScope)ctx.getSessionScope()).addScopeListener(ended::add);
      ((ADFScope)ctx.createScope(ADFContext.REQUEST_SCOPE)).addScopeListener(ended::add);
      ADFContext.resetADFContext(previous);
      assertSame(first, ADFContext.getCurrent());
      // Resetting to the previous context ends the inner context's scopes, request scope before
      // session scope, and each listener records the scope name.
      assertEquals(List.of("requestScope", "sessionScope"), ended);
    }
    finally
    {
      ADFContext.getCurrent().getApplicationScope().clear();
      ADFContext.resetADFContext(outer);
    }
    assertNull(ADFContext.findCurrent());
    assertFalse(ADFContext.hasCurrent());
  }

  @Test
  void configIsReadFromTheClassPath(@TempDir File dir) throws Exception
  {
    File meta = new File(dir, "META-INF");
    meta.mkdirs();
    Files.writeString(new File(meta, "adf-config.xml").toPath(),
      "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>"
      + "<adf-properties-child xmlns='http://xmlns.oracle.com/adf/config/properties'>"
      + "<adf-property name='colour' value='blue'/></adf-properties-child>"
      + "<other xmlns='urn:other'/></adf-config>");
    ClassLoader saved = Thread.currentThread().getContextClassLoader();
    ADFContext previous = ADFContext.initADFContext(null, null, null, null);
    try
    {
      ADFContext ctx = ADFContext.getCurrent();
      ctx.getApplicationScope().clear();
      // The config is found as META-INF/adf-config.xml through the context class loader, so adding
      // the temp folder selects the file written above.
      Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, saved));
      assertEquals("blue", ctx.getADFContextProperty("colour"));
      assertNull(ctx.getADFContextProperty("size"));
      // A section in a namespace with no registered callback gives no config object.
      assertNull(ctx.getADFConfig().getConfigObject("urn:other"), "no callback for that section");
      assertTrue(ctx.getADFConfigEx().dumpAdfConfig().contains("colour"));

      // Clearing drops the cached config; the next loader has no URLs and no parent, so no
      // adf-config.xml is found and the config is empty.
      ctx.getApplicationScope().clear();
      Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], null));
      assertNull(ctx.getADFContextProperty("colour"), "no adf-config.xml, an empty config");
      assertEquals("", ctx.getADFConfigEx().dumpAdfConfig());
    }
    finally
    {
      Thread.currentThread().setContextClassLoader(saved);
      ADFContext.getCurrent().getApplicationScope().clear();
      ADFContext.resetADFContext(previous);
    }
  }

  @Test
  void bundlesAnswerInEnglishAndInTheirLocales()
  {
    assertEquals("&User Name:", ResourceBundle.getBundle("oracle.adf.share.connection.jmx.res.Messages",
      Locale.ENGLISH).getString("CONNECTION_USERNAME"));
    assertEquals("パスワード(&P):", ResourceBundle.getBundle("oracle.adf.share.connection.jmx.res.Messages",
      Locale.JAPANESE).getString("CONNECTION_PASSWORD"));
    // Locale.ROOT makes getBundle return the base class itself, with no locale lookup.
    assertEquals("Current ADFContext is null.", ResourceBundle.getBundle(
      "oracle.adfinternal.share.diagnostics.resources.Messages", Locale.ROOT).getString("CURRENT_ADF_CONTEXT_NULL"));
    ResourceBundle fr = ResourceBundle.getBundle("oracle.adfinternal.share.wsm.res.MessageBundle", Locale.FRENCH);
    assertTrue(fr.getString("READ_FAILURE_AFTER_STALE_RETRY").startsWith("Echec"));
    assertTrue(ResourceBundle.getBundle("oracle.adfinternal.share.wsm.res.MessageBundle", Locale.ENGLISH)
      .getString("EMPTY_WSM_ASSEMBLY_MISSING").contains("{0}"));
  }
}
