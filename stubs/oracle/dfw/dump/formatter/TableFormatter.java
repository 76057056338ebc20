package oracle.dfw.dump.formatter;

import java.util.ArrayList;
import java.util.List;

import oracle.dfw.dump.DumpWriter;
import oracle.dfw.dump.DumpWriterException;

/**
 * Stand-in for the diagnostics framework's TableFormatter (the framework can't be had here):
 * writes rows as columns of fixed widths, cutting longer values unless a column wraps.
 */
public class TableFormatter
{
  private final DumpWriter _writer;
  private final List<Object[]> _columns = new ArrayList<Object[]>();

  public TableFormatter(DumpWriter writer)
  {
    _writer = writer;
  }

  public void addColumn(String name, int width)
  {
    addColumn(name, width, true);
  }

  public void addColumn(String name, int width, boolean truncate)
  {
    _columns.add(new Object[] { name, width, truncate });
  }

  public void addRow(Object[] values)
  {
    StringBuilder line = new StringBuilder();
    for (int i = 0; i < values.length && i < _columns.size(); i++)
    {
      String v = String.valueOf(values[i]);
      int width = (Integer)_columns.get(i)[1];
      if ((Boolean)_columns.get(i)[2] && v.length() > width)
        v = v.substring(0, width);
      line.append(String.format("%-" + width + "s ", v));
    }
    try
    {
      _writer.dumpln(line.toString().trim());
    }
    catch (DumpWriterException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
