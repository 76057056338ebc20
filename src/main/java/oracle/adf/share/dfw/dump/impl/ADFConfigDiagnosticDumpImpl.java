/*
 * Writes a diagnostic dump of the ADF context bound to the current thread: the application name,
 * the application ID and, when the configuration is an ADFConfigImpl, that configuration's own
 * text dump. executeDump writes these lines through a DumpWriter built from the supplied
 * DumpContext and returns the writer's result. The other public methods return fixed values that
 * describe the dump to the diagnostics framework.
 */
package oracle.adf.share.dfw.dump.impl;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ADFConfigImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.dfw.common.DiagnosticsCategory;
import oracle.dfw.dump.ComponentDiagnosticDump;
import oracle.dfw.dump.DumpContext;
import oracle.dfw.dump.DumpExecutionException;
import oracle.dfw.dump.DumpResult;
import oracle.dfw.dump.DumpWriter;
import oracle.dfw.dump.DumpWriterException;
import oracle.dfw.dump.formatter.TableFormatter;

public class ADFConfigDiagnosticDumpImpl extends ComponentDiagnosticDump
{
  public ADFConfigDiagnosticDumpImpl()
  {
    super();
  }

 
  public DumpResult executeDump(
               DumpContext   dumpContext)
  throws DumpExecutionException, DumpWriterException 
  {
    ADFLogger.createADFLogger(this.getClass());  

    DumpWriter dw = new DumpWriter(dumpContext);

    // With no ADFContext on the thread nothing is written, and the returned result describes a
    // writer that received no lines.
    if (ADFContext.hasCurrent())
    {
      ADFContext aDFContext = ADFContext.getCurrent();
      dw.dumpln("Application Name:" + aDFContext.getApplicationName());
      dw.dumpln("Application ID:" + aDFContext.getADFApplicationUID());
      ADFConfig adfConfig = aDFContext.getADFConfig();
      // Only ADFConfigImpl offers dumpAdfConfig, so for any other ADFConfig implementation only
      // the name and ID lines appear.
      if (adfConfig instanceof ADFConfigImpl)
      {
        ADFConfigImpl adfConfigImpl = (ADFConfigImpl)adfConfig;
        String adfconfigData = adfConfigImpl.dumpAdfConfig();
        dw.dumpln("ADFConfig .........");
        dw.dumpln(adfconfigData);
      }
    }
    return dw.getDumpResult();
  }
  
 
  public EnumSet<DiagnosticsCategory> getDumpCategories() 
  {
    return EnumSet.of(DiagnosticsCategory.THREADS);
  }

 
  public String getDumpDescription() 
  {
    return "ADF Context Dump";
  }

 
  public String getName() 
  {
    return "ADFConfigDiagnosticDump";
  }

 
  public String getOwner() 
  {
    return "adf";
  }

  private static void print(Map map,DumpWriter dw)
    {
        Set entries = map.entrySet();
        Iterator iterator = entries.iterator();
      // Lays out one row per map entry in three columns: the key (width 50), the value's class
      // name (width 30) and the value itself (width 50).
      TableFormatter tf = new TableFormatter(dw);
       tf.addColumn("Key",50);
       tf.addColumn("Class",30,false);
       tf.addColumn("Value",50,false);
        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object value = entry.getValue();
          Object retValue = value;
          
          tf.addRow(new Object[]{entry.getKey(),value.getClass().getName(),retValue});
        }
    }

}
