package oracle.dfw.dump;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the diagnostics framework's DumpWriter (the framework can't be had here): writes
 * lines to the given file, or to {@code <dump path>/<incident id>/<dump name>.txt} for a dump of
 * an incident ({@code <dump name>.txt} without one).
 */
public class DumpWriter
{
  private final File _file;
  private final String _relative;

  public DumpWriter(DumpContext context) throws DumpWriterException
  {
    this(context, new File(context.getDumpPath(), (context.getIncidentID() == null ? ""
      : context.getIncidentID() + File.separator) + context.getDumpName() + ".txt"));
  }

  public DumpWriter(DumpContext context, File file) throws DumpWriterException
  {
    _file = file;
    String base = new File(context.getDumpPath()).getAbsolutePath() + File.separator;
    String path = file.getAbsolutePath();
    _relative = path.startsWith(base) ? path.substring(base.length()) : path;
    _file.getParentFile().mkdirs();
    write("", false);
  }

  private void write(String text, boolean append) throws DumpWriterException
  {
    try (Writer w = new FileWriter(_file, append))
    {
      w.write(text);
    }
    catch (IOException e)
    {
      throw new DumpWriterException("Cannot write " + _file, e);
    }
  }

  public void dumpln(String line) throws DumpWriterException
  {
    write(line + System.lineSeparator(), true);
  }

  public DumpResult getDumpResult()
  {
    return new DumpResult(_relative);
  }
}
