package oracle.dfw.dump;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the diagnostics framework's DumpResult (the framework can't be had here): the
 * files a dump wrote, relative to the dump path.
 */
public class DumpResult
{
  private final List<String> _files = new ArrayList<String>();

  DumpResult(String file)
  {
    _files.add(file);
  }

  public List getDumpFiles()
  {
    return _files;
  }
}
