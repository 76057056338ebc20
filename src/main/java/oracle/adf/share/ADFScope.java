package oracle.adf.share;

import java.util.Map;

/**
 * A scope of the ADF context: a map whose listeners are told when the scope ends.
 */
public interface ADFScope extends Map<String, Object>
{
  /**
   * The listener is told, with the scope's name, when the scope ends.
   */
  void addScopeListener(ADFScopeListener listener);
}
