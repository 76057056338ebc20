/*
 * Checks the flush bookkeeping of MDSTransManager for the current context's MDS session. Nested
 * begin/end pairs flush only at the outermost end. A client exception set before a final flush
 * fails it and cancels the edits. A final flush with nothing to write still resets the manager. A
 * locked session is flushed only through the registered MDSLockedSessionManager, and push/pop
 * keeps an outer set of listeners. Recorder captures the order of listener callbacks, and each
 * test checks persistence by reading in a new context after next().
 */
package oracle.adf.share.mds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.adf.share.MDSTestBase;
import oracle.adfinternal.share.config.ADFContextMDSLockConfigHelper;
import oracle.mds.core.MDSSession;

import org.junit.jupiter.api.Test;

class MDSTransManagerTest extends MDSTestBase
{
  /**
   * Records each callback in order; the cancel and failure entries add the client exception's
   * message.
   */
  static class Recorder implements MDSTransListener
  {
    final List<String> calls = new ArrayList<String>();

    public void preFlush(MDSTransContext c)            { calls.add("pre"); }
    public void postCancelChanges(MDSTransContext c)   { calls.add("cancel " + c.getException().getMessage()); }
    public void postSuccessfulFlush(MDSTransContext c) { calls.add("ok"); }
    public void postFlushException(MDSTransContext c)  { calls.add("failed " + c.getException().getMessage()); }
    public Object getClientContext()                   { return null; }
  }

  /**
   * A separate class name, so it can be removed by name without touching Recorder.
   */
  static class Other extends Recorder
  {
  }

  @Test
  void onlyTheOuterEndFlushes() throws Exception
  {
    begin(mdsSection(""));
    store("/t/a.xml", "0");
    next();
    Recorder recorder = new Recorder();
    MDSTransManager.addListener(recorder);
    // Two begins need two ends. The inner end leaves the edit unflushed with no callbacks, and the
    // outer end calls preFlush then postSuccessfulFlush and clears the listeners.
    MDSTransManager.beginFlushCurrentMDSSess();
    MDSTransManager.beginFlushCurrentMDSSess();
    edit("/t/a.xml", "1");
    MDSTransManager.endFlushCurrentMDSSess();
    assertTrue(((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).hasChanges(), "inner end");
    assertEquals(List.of(), recorder.calls);
    MDSTransManager.endFlushCurrentMDSSess();
    assertEquals(List.of("pre", "ok"), recorder.calls);
    assertNull(MDSTransManager.getListener(Recorder.class.getName()), "reset after the flush");
    next();
    assertEquals("1", read("/t/a.xml"));
  }

  @Test
  void aClientExceptionFailsTheFlushAndCancelsTheChanges() throws Exception
  {
    begin(mdsSection(""));
    store("/t/a.xml", "0");
    next();
    Recorder recorder = new Recorder();
    Other removed = new Other();
    MDSTransManager.addListener(recorder);
    MDSTransManager.addListener(removed);
    // Removes the listener registered under Other's class name, so only Recorder is called.
    MDSTransManager.getMDSTransManagerForSession().removeListenerInst(Other.class.getName());
    edit("/t/a.xml", "1");
    // With a client exception set, finalFlushChanges throws, the callbacks run as pre, failed,
    // cancel, the exception is cleared and the edit is discarded.
    MDSTransManager.setException(new Exception("no"));
    assertTrue(MDSTransManager.hasException());
    assertThrows(Exception.class, () -> MDSTransManager.finalFlushChanges(
      (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()));
    assertEquals(List.of("pre", "failed no", "cancel no"), recorder.calls);
    assertEquals(List.of(), removed.calls, "a removed listener is not called");
    assertFalse(MDSTransManager.hasException(), "reset");
    next();
    assertEquals("0", read("/t/a.xml"));
  }

  @Test
  void aFinalFlushWithoutChangesResetsTheManager() throws Exception
  {
    begin(mdsSection(""));
    store("/t/a.xml", "0");
    MDSSession session = (MDSSession)next().getMDSSessionAsObject();
    // The final flush with no changes still clears the exception and the nesting count, so the
    // single begin/end pair after it flushes.
    MDSTransManager.beginFlushCurrentMDSSess();
    MDSTransManager.setException(new Exception("no"));
    MDSTransManager.finalFlushChanges(session);
    assertFalse(MDSTransManager.hasException(), "the client exception is cleared");
    MDSTransManager.beginFlushCurrentMDSSess();
    edit("/t/a.xml", "1");
    MDSTransManager.endFlushCurrentMDSSess();
    assertFalse(session.hasChanges(), "the counter was reset, so this end flushes");
    next();
    assertEquals("1", read("/t/a.xml"));
  }

  @Test
  void lockedSessionIsFlushedThroughTheRegisteredManager() throws Exception
  {
    ADFContext ctx = begin(mdsSection(""));
    store("/t/a.xml", "0");
    ctx = next();
    ((ADFContextMDSLockConfigHelper)MDSTransManager.getMDSTransManagerForSession()).useLockedMDSSession();
    MDSSession session = (MDSSession)ctx.getMDSSessionAsObject();
    MDSLockedSessionManager manager = MDSTransManager.registerMDSLockedSessionManager();
    assertThrows(Exception.class, () -> MDSTransManager.registerMDSLockedSessionManager(), "one manager");
    edit("/t/a.xml", "1");
    assertThrows(IllegalStateException.class, session::flushChanges, "the session needs its lock");
    assertTrue(manager.isMDSRefreshNeeded());
    // The manager reports a refresh as needed until its own flush writes the edit.
    manager.flushMDSSessionChanges();
    assertFalse(manager.isMDSRefreshNeeded());
    next();
    assertEquals("1", read("/t/a.xml"));
  }

  @Test
  void anOuterApplicationsManagerIsKeptWhileAnInnerOneRuns() throws Exception
  {
    begin(mdsSection(""));
    Recorder outer = new Recorder();
    MDSTransManager.addListener(outer);
    // Push saves and resets the listeners, so none is found; pop restores the same Recorder.
    MDSTransManager.pushAndResetContext();
    assertNull(MDSTransManager.getListener(Recorder.class.getName()));
    MDSTransManager.popAndMakeCurrent();
    assertSame(outer, MDSTransManager.getListener(Recorder.class.getName()));
  }
}
