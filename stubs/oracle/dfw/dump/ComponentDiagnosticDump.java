package oracle.dfw.dump;

import java.util.EnumSet;

import oracle.dfw.common.DiagnosticsCategory;

/**
 * Stand-in for the diagnostics framework's ComponentDiagnosticDump (the framework can't be had
 * here): a dump a component registers, which the framework runs into a DumpContext.
 */
public abstract class ComponentDiagnosticDump
{
  public ComponentDiagnosticDump()
  {
  }

  public abstract DumpResult executeDump(DumpContext context)
    throws DumpExecutionException, DumpWriterException;

  public abstract EnumSet<DiagnosticsCategory> getDumpCategories();

  public abstract String getDumpDescription();

  public abstract String getName();

  public abstract String getOwner();
}
