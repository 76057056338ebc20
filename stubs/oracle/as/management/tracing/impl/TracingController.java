package oracle.as.management.tracing.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.as.management.tracing.TraceInfo;

/**
 * Stand-in for the tracing service's controller (the service can't be had here): the active
 * traces and the traced loggers, kept in memory; whoever starts a trace adds to both.
 */
public class TracingController
{
  private static final TracingController INSTANCE = new TracingController();

  private final List<TraceInfo> _traces = new CopyOnWriteArrayList<TraceInfo>();
  private final Map<String, Boolean> _loggers = new ConcurrentHashMap<String, Boolean>();

  public static TracingController getInstance()
  {
    return INSTANCE;
  }

  public List<TraceInfo> getActiveTraces()
  {
    return _traces;
  }

  /** The traced loggers: name to whether it is traced. */
  public Map<String, Boolean> getODLLoggers()
  {
    return _loggers;
  }
}
