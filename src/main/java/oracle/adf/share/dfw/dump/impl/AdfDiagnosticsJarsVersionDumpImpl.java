/*
 * Writes the version details of the application's jars, gathered by ADFDiagnosticsUtility, into a
 * diagnostic dump. executeDump first makes an ADFContext built from the constructor's external
 * context current, then picks the output target and writes the text. With an incident ID the
 * writer's default target is used; otherwise the output goes to a file named
 * "<deployment>-Versions.csv" under the dump path. The path of the first dump file is logged, and
 * the previous context is restored in a finally block. Any exception is logged at finest level and
 * the method returns whatever result it had reached, which is null if the writer never produced
 * one.
 */
package oracle.adf.share.dfw.dump.impl;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.ResourceBundle;

import javax.naming.NamingException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dfw.dump.resources.Messages;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.share.diagnostics.ADFDiagnosticsUtility;
import oracle.dfw.common.DiagnosticsCategory;
import oracle.dfw.dump.ComponentDiagnosticDump;
import oracle.dfw.dump.DumpContext;
import oracle.dfw.dump.DumpExecutionException;
import oracle.dfw.dump.DumpResult;
import oracle.dfw.dump.DumpWriter;
import oracle.dfw.dump.DumpWriterException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;

public class AdfDiagnosticsJarsVersionDumpImpl extends ComponentDiagnosticDump
{
  private final static ADFLogger LOGGER = ADFLogger.createADFLogger(AdfDiagnosticsJarsVersionDumpImpl.class.getName());
  private final static ADFLogger DIAGLOGGER = ADFLogger.createADFLogger("oracle.adf.share.diagnostics.versions");
  private static final String FILE_EXTENTION = ".csv";
  private static final String HYPHEN = "-";
  private static final String FILE_SEPARATOR = "/";
  private static final String DUMP_NAME = "DiagnosticsJarsVersionDump";
  private static final String DUMP_OWNER = "adf";
  private static final String DUMP_DESCRIPTION = "Application Jars Version dump";
  private static final String FILE_NAME_SUFFIX = "Versions";
  private static final ResourceBundle resBundle =
    ResourceBundle.getBundle(Messages.class.getName());

  // Flag to determine whether to use currentADFContext or ADFExternal Context
  private boolean useCurrentADFContext = false;

  // External context used when initializing the ADFContext for the dump
  private Object adfExternalContext = null;
  
  public AdfDiagnosticsJarsVersionDumpImpl()
  {
    super();
  }

  /**
   * Keeps the external context for initADFContext, which builds the ADFContext from it at dump
   * time.
   */
  public AdfDiagnosticsJarsVersionDumpImpl(
    Object externalContext) throws NamingException, Exception
  {
    adfExternalContext = externalContext;
  }

  public String getOwner()
  {
    return DUMP_OWNER;
  }

  public String getName()
  {
    return DUMP_NAME;
  }

  public EnumSet<DiagnosticsCategory> getDumpCategories()
  {
    return EnumSet.of(DiagnosticsCategory.THREADS);
  }

  public String getDumpDescription()
  {
    return DUMP_DESCRIPTION;
  }

  /**
   * Returns the deployment name from the server platform helper, or an empty string when there is
   * no application identifier or the lookup throws; an empty name gives the file name
   * "-Versions.csv".
   */
  public String getApplicationName()
  {
    String appName = "";
    try
    {
      ServerPlatformSupport helper =
        ServerPlatformSupportFactory.getInstance();
      if (helper.getApplicationIdentifier() != null)
        appName = helper.getApplicationIdentifier().getDeploymentName();

    }
    catch (Exception e)
    {
      LOGGER.finest(e.getMessage(), e);
    }
    return appName;
  }

  /**
   * Returns the context that was current before the switch so resetADFContext can restore it;
   * returns null and leaves the thread untouched when useCurrentADFContext is true.
   */
  private ADFContext initADFContext()
  {
    ADFContext oldContext = null;
    if (useCurrentADFContext == false)
      oldContext =
          ADFContext.initADFContext(adfExternalContext, null, null, null);
    return oldContext;
  }

  /**
   * Must receive the value returned by initADFContext so the thread gets back exactly the context
   * it had before the dump.
   */
  private void resetADFContext(ADFContext oldContext)
  {
    if (useCurrentADFContext == false)
      ADFContext.resetADFContext(oldContext);
  }

  public DumpResult executeDump(
    DumpContext dumpContext) throws DumpExecutionException,
                                    DumpWriterException
  {
    DumpWriter dw = null;
    DumpResult result = null;
    ADFContext oldContext = null;
    try
    {
      oldContext = initADFContext();
      // Incident dumps go to the writer's default location; on-demand dumps get a named file under
      // the dump path.
      if (dumpContext.getIncidentID() != null)
        dw = new DumpWriter(dumpContext);
      else
      {
        File f =
          new File(dumpContext.getDumpPath(),
                   getApplicationName() + HYPHEN + FILE_NAME_SUFFIX +
                   FILE_EXTENTION);
        dw = new DumpWriter(dumpContext, f);

      }
      dw.dumpln(getJarsVersion());
      result = dw.getDumpResult();
      DIAGLOGGER.finest(resBundle.getString("JARS_MANIFEST_DUMP_PATH") +
                        " :" + dumpContext.getDumpPath() +
                        FILE_SEPARATOR +
                        (String)result.getDumpFiles().get(0));
    }
    catch (Exception ex)
    {
      LOGGER.finest(resBundle.getString("ERROR_DURING_DUMP_CREATION") +
                    ex.getMessage(), ex);
      // Returning from the catch block still runs the finally block, so the thread's original
      // context is restored on failure too.
      return result;
    }
    finally
    {
      resetADFContext(oldContext);
    }
    return result;
  }


  private String getJarsVersion() throws IOException
  {
    ADFDiagnosticsUtility util = new ADFDiagnosticsUtility();
    return util.getAllJarsVersion();
  }

}
