package oracle.adf.share;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * The transaction managers of the outer applications of a request, while a nested one runs
 * with a fresh manager; kept in the request scope.
 */
public class MDSAppContextStack
{
  private static final String KEY = MDSAppContextStack.class.getName();

  private final Deque<Object> _stack = new ArrayDeque<Object>();

  public static MDSAppContextStack getMDSAppContextStack()
  {
    // One stack per request scope of the current context, made on first use under the scope's
    // lock.
    Map requestScope = ADFContext.getCurrent().getRequestScope();
    synchronized (requestScope)
    {
      MDSAppContextStack stack = (MDSAppContextStack)requestScope.get(KEY);
      if (stack == null)
        requestScope.put(KEY, stack = new MDSAppContextStack());
      return stack;
    }
  }

  /**
   * Whether no outer manager is kept.
   */
  public boolean isLast()
  {
    return _stack.isEmpty();
  }

  /**
   * Keeps the current manager until popAndMakeCurrent.
   */
  public static void pushCurrentAndReset(Object transManager)
  {
    // Last in, first out. ArrayDeque rejects null, so a null manager throws NullPointerException.
    getMDSAppContextStack()._stack.push(transManager);
  }

  /**
   * The manager that was pushed last, or null.
   */
  public static Object popAndMakeCurrent()
  {
    // poll gives null on an empty stack rather than throwing.
    return getMDSAppContextStack()._stack.poll();
  }
}
