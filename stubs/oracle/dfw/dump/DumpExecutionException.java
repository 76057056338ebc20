package oracle.dfw.dump;

/**
 * Stand-in for the diagnostics framework's DumpExecutionException (the framework can't be had here).
 */
public class DumpExecutionException extends Exception
{
  public DumpExecutionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
