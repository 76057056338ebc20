package oracle.dfw.common;

/**
 * Stand-in for the diagnostics framework's dump categories (the framework can't be had here).
 */
public enum DiagnosticsCategory
{
  SYSTEM, THREADS, MEMORY, CONFIGURATION
}
