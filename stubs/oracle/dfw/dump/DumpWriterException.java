package oracle.dfw.dump;

/**
 * Stand-in for the diagnostics framework's DumpWriterException (the framework can't be had here).
 */
public class DumpWriterException extends Exception
{
  public DumpWriterException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
