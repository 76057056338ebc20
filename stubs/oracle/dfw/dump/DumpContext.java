package oracle.dfw.dump;

/**
 * Stand-in for the diagnostics framework's DumpContext (the framework can't be had here): the
 * folder dumps are written to, and the incident a dump belongs to, if any.
 */
public class DumpContext
{
  private final String _dumpPath;
  private final String _incidentId;
  private final String _dumpName;

  public DumpContext(String dumpPath, String incidentId, String dumpName)
  {
    _dumpPath = dumpPath;
    _incidentId = incidentId;
    _dumpName = dumpName;
  }

  public String getDumpPath()
  {
    return _dumpPath;
  }

  public String getIncidentID()
  {
    return _incidentId;
  }

  public String getDumpName()
  {
    return _dumpName;
  }
}
