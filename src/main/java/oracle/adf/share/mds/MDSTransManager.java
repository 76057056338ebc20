package oracle.adf.share.mds;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.MDSAppContextStack;
import oracle.adf.share.common.util.ADFPropertiesUtil;
import oracle.adf.share.config.resources.Messages;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.config.CustConfig;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;
import oracle.mds.core.ValidationType;
import oracle.mds.internal.MDSProperties;

/**
 * 
 * This class manages transactions on MDS Session
 * 
 * MDSTransManager provides methods to end transactions on the current mds session instance (mds session instance on the current adf context). Calling client
 * has to start and end the transaction on the mds session. Starting of the transaction happens through beginFlushCurrentMDSSess. Transactions are ended by
 * flushing the mds session changes. A failed flush cancels the local changes in the mds session.
 * Flush changes method will call the registered listener callbacks for preFlush, postSuccessfulFlush, postFlushException and postCancelChanges.
 * 
 * beginFlush/endFlush calls scope the mds changes made inside the pair of calls; the changes are flushed when the outermost pair ends
 * or when a final flush is called.
 * 
 * Read flush methods javadoc for more information on how to use this class and when to use reset.
 */
public class MDSTransManager implements MDSLockedSessionOperations {
    // =========================================================================
    // DECLARE CLASS FIELDS
    // ============================================================

    private static enum CallbackType {
        PREFLUSH, POSTFLUSHEXCEPTION, POSTSUCCESSFULFLUSH, POSTCANCELCHANGES
    }

    // =========================================================================
    // DECLARE INSTANCE FIELDS
    // =========================================================================

    // counter indicating the number of pending operations.
    // used to delay flush until all the pending operations are completed
    private Integer m_flushCounter = new Integer(0);
    transient Map<String, MDSTransResetListener> m_listeners = new LinkedHashMap();
    transient Map<String, MDSTransResetListener> m_newListeners = new LinkedHashMap();
    private static final ValidationType[] NO_VALIDATION = { ValidationType.NO_VALIDATION };
    private static final ValidationType[] ALL_VALIDATION = { ValidationType.ALL_VALIDATION };

    // processing errors (if any) during the request lifecycle
    private Exception m_rte;
    private static boolean SINGLEFLUSH = true;
    private static boolean MDSNOVALID = false;
    private boolean m_singleFlush = SINGLEFLUSH;
    private Object m_sessionLock = null;
    private boolean m_sessionLockEnabled = false;
    private static boolean unlockSessionFlag = false;
    private MDSLockedSessionManager m_sessMgr;
    private boolean m_lockCheck = false;

    // =========================================================================
    // METHODS TO TAKE CARE OF CONSTRUCTION SPECIFIC STUFF
    // =========================================================================

    public MDSTransManager() {
        super();

        //finalize the intialization of the object properties
        try {
            // These flags are static but are read again each time an instance is constructed, so a
            // property change applies to instances created afterwards.
            unlockSessionFlag = ADFPropertiesUtil.getSystemProperty("mdstrans.unlockedsession") != null;
            m_lockCheck = ADFPropertiesUtil.getSystemProperty("mdstrans.lockcheck") != null;
            // With mdsvalidationoff set, flushes run with NO_VALIDATION instead of ALL_VALIDATION.
            MDSNOVALID = ADFPropertiesUtil.getSystemProperty("mdsvalidationoff") != null;
        } catch (Exception e) {
            _LOG.warning("Error reading MDSTransManager flags. Default values will be used ", e);
        }
    }

    /**
     * Registers the Locked MDS Session Manager.
     * You should register the locked MDS Session Manager,
     * if you wish call the flush, reset
     * and hasChanges.
     * @return The registeredLocked MDS Session manager.
     * @throws Exception If Locked MDS Session Manager is already registered.
     */
    public static MDSLockedSessionManager registerMDSLockedSessionManager() throws Exception {
        return registerMDSLockedSessionManager(new MDSLockedSessionManagerImpl());
    }

    /**
     * Registers the Locked MDS Session Manager.
     * You should register Locked MDS Session Manager,
     * if you wish call the flush, reset
     * and hasChanges.
     * @param sessMgrs The Locked MDS Session Manager to register.
     * @return The registered Locked MDS Session Manager.
     * @throws Exception If Locked MDS Session Manager is already registered.
     */
    public static MDSLockedSessionManager registerMDSLockedSessionManager(MDSLockedSessionManager sessMgrs) throws Exception {
        return getMDSTransManagerForSessionInternal().registerMDSLockedSessionManagerInst(sessMgrs);
    }

    private synchronized MDSLockedSessionManager registerMDSLockedSessionManagerInst(MDSLockedSessionManager sessMgr) throws Exception {
        // Only one locked session manager per request manager can be registered; a second
        // registration throws.
        if (isLockedSessionManagerRegistered()) {
            throw new Exception(_resBundle.getString("MDS_LOCK_SESS_REGISTERED"));
        }

        m_sessMgr = sessMgr;
        //register this MDSTransManager instance with the locked session manager
        //so that the locked session manager can manage the MDSTransManager's locked session.
        m_sessMgr.setMDSLockedSessionOperations(this);
        return m_sessMgr;
    }

    /**
     * Gets the Locked MDS Session Manager.
     * @return The Locked MDS Session Manager previously registered.
     * @see #registerMDSLockedSessionManager
     */
    public static MDSLockedSessionManager getMDSLockedSessionManager() {
        return getMDSTransManagerForSessionInternal().getMDSLockedSessionManagerInst();
    }

    private MDSLockedSessionManager getMDSLockedSessionManagerInst() {
        return m_sessMgr;
    }

    /**
     * Tells whether the Locked MDS Session Manager is registered.
     * @return The is Locked MDS Session Manager Registered or not.
     * @see #registerMDSLockedSessionManager
     */
    public static boolean isLockedSessionManagerRegistered() {
        return getMDSTransManagerForSessionInternal().isLockedSessionManagerRegisteredInst();
    }

    private boolean isLockedSessionManagerRegisteredInst() {
        return m_sessMgr != null;
    }

    /**
     * When you register your own MDSLockedSessionManager this is the callback from the
     * MDSLockedSessionManager to determine whether the current locked transaction
     * on the MDSSession has changes that need to be flushed.
     * MDSLockedSessionManager manages the locked MDSSession. So, developer should NOT call this API directly.
     * @return true if the current transaction has changes else false.
     */
    @Override
    public boolean isMDSRefreshNeeded() {
        return isMDSRefreshNeeded(getCurrentMDSSession());
    }

    /**
     * When you register your own MDSLockedSessionManager this is the callback from the
     * MDSLockedSessionManager to require that the current locked MDSSession be must flushed.
     * MDSLockedSessionManager manages the locked MDSSession. So, developer should NOT call this API directly.
     * @throws Exception If flush fails.
     */
    @Override
    public void flushMDSSessionChanges() throws Exception {
        finalFlushChangesInternal(getCurrentMDSSession());
    }

    /**
     * When you register your own MDSLockedSessionManager this is the callback from the
     * MDSLockedSessionManager to reset the current MDSSession.
     * MDSLockedSessionManager manages the locked MDSSession. So, developer should NOT call this API directly.
     */
    @Override
    public void resetMDSSession() {
        MDSSession mdsSess = getCurrentMDSSession();
        if (mdsSess != null) {
            mdsSess.reset(getSessionLock());
        }
    }
    
    /**
     * When you register your own MDSLockedSessionManager this is the callback from the
     * MDSLockedSessionManager to cancel MDSSession changes.
     * MDSLockedSessionManager manages the locked MDSSession. So, developer should NOT call this API directly.
     */
    @Override
    public void cancelMDSSessionChanges(){
        cancelMDSSessionChangesInternal();
    }
    
    public void useLockedMDSSession() {
        m_sessionLockEnabled = true; 
    }
    
    public boolean isMDSSessionLocked() {
        return m_sessionLockEnabled;
    }
    
    protected boolean isLockedMDSSession() {
        // The mdstrans.unlockedsession system property overrides the lock setting for every
        // instance, because the flag is static.
        if (unlockSessionFlag) return false;
        return m_sessionLockEnabled;
    }
    
    protected void setSessionLock(Object sessLock) {
        m_sessionLock = sessLock;
    }
    
    protected Object getSessionLock() {
        // With that property set, flush, reset and cancel run without the session lock.
        if (unlockSessionFlag) return null;
        return m_sessionLock;
    }

    /**
     * Determines whether invoking endFlush will flush the changes or just update the internal counter so that we can later flush changes in final flush.
     * 
     * Returns true if the MDSSession will be flushed on a call to endFlush else false.
     * @param mdsSess the MDSSession; not used, the current MDSSession is checked.
     * @return True if a final flush needs to be done after calling endFlush.
     * @see #isFinalFlushCurrentMDSSess
     */
    public static boolean isFinalFlush(MDSSession mdsSess) {
        return isFinalFlushCurrentMDSSess();
    }

    /**
     * Get the singleflush flag for this MDSTransManager instance
     * @deprecated Please use isSingleFlush API
     * @see #isSingleFlush
     */
    @Deprecated
    public boolean getSingleFlushFlag() {
        return m_singleFlush;
    }

    /**
     * Get the global single flush flag.
     * The global single flush flag effects all the MDSTransManager instances.
     * @deprecated Please use isSingleFlush API
     * @see #isSingleFlush
     */
    @Deprecated
    public static boolean getSingleFlushFlagGlobal() {
        return SINGLEFLUSH;
    }

    /**
     * Set the singleflush flag for this MDSTransManager instance.
     * @deprecated This method has no effect.
     * @param flag
     */
    @Deprecated
    public void setSingleFlushFlag(boolean flag) {}

    /**
     * Set the global singleflush flag
     * @deprecated This method has no effect.
     * @param flag
     */
    @Deprecated
    public static synchronized void setSingleFlushFlagGlobal(boolean flag) {}

    /**
     * Indicates whether a flush of the current MDS session on a call to endFlush will flush the pending changes in
     * MDS session or just the update the internal counter of the MDSTransManager instance so that the changes can be flushed in the subsequent final flush.
     * This is true if the counter is 0 or less, or if singleflush is disabled. <br>
     * 
     * Client could use this either to check if endFlush will be final flush or decide whether it should do a final flush explicitly by calling finalFlushChanges.
     * @return true if a final flush will flush MDS session changes else false.
     * @see #endFlushCurrentMDSSess()
     * @see #finalFlushChanges(MDSSession)
     * @see #flushChanges(MDSSession)
     */
    public static boolean isFinalFlushCurrentMDSSess() {
        boolean finalFlush = true;
        MDSSession mdsSess = getCurrentMDSSession();
        MDSTransManager mdsTrans = getMDSTransManagerForSessionInternal();

        if (isRightIsolationLevel(mdsSess)) {
            finalFlush = false;
            if (mdsSess != null) {
                Integer cntr = mdsTrans.getCounter();
                if (cntr != null) {
                    // The counter reaching zero or below means the outermost end has been reached;
                    // for example begin, begin, end leaves 1 and the flush is deferred, and a
                    // second end reaches 0 and flushes.
                    finalFlush = cntr.intValue() <= 0;
                }
            }
        }
        // When singleflush is off every endFlush flushes, whatever the counter says.
        if (isSingleFlush()) {
            _LOG.config("singleflush is enabled");
            return finalFlush;
        } else {
            _LOG.config("singleflush is disabled");
            return true;
        }
    }

    /**
     * Records the beginning of an operation on the current MDS Session. This should mark the beginning of a group of operations that either should be flushed
     * atomically or should not be flushed at all.
     * @param mdsSess current mds session; not used
     * @see #beginFlushCurrentMDSSess
     */
    public static void beginFlush(MDSSession mdsSess) {
        beginFlushCurrentMDSSess();
    }

    /**
     * Records the beginning of an operation on the current MDS Session. This call marks the beginning of a pair of operations that either should be flushed
     * atomically or should not be flushed at all.
     * @see #endFlushCurrentMDSSess()
     */
    public static void beginFlushCurrentMDSSess() {
        if (isRightIsolationLevel(getCurrentMDSSession()))
            changeCounter(1);
    }

    public static MDSSession getCurrentMDSSession() {
        ADFContext adfc = ADFContext.getCurrent();
        if (adfc == null) {
            _LOG.severe("Current ADFContext is null");
            // There is no fallback: a missing context or session makes every current-session API
            // throw.
            throw new RuntimeException("CURRENT_INSTANCE_NULL");
        }

        MDSSession mdsess = (MDSSession) adfc.getMDSSessionAsObject();
        if (mdsess == null) {
            _LOG.warning("ADFContext returned null MDSSession");
            throw new RuntimeException("CURRENT_INSTANCE_NULL");
        }

        return mdsess;
    }

    /**
     * Always true, so every session goes through the counter logic.
     */
    public static boolean isRightIsolationLevel(MDSSession mdsSess) {
        return true;
    }

    public static boolean isMDSNoCustEnabled(MDSSession mdsSess) {
        boolean noCust = false;

        if (mdsSess != null) {
            SessionOptions sessOpt = mdsSess.getSessionOptions();
            if (sessOpt != null) {
                CustConfig custConf = sessOpt.getCustConfig();
                if (custConf != null) {
                    // True only when the session's customization config equals NO_CUSTOMIZATIONS;
                    // a null session, options or config gives false.
                    noCust = custConf.equals(CustConfig.NO_CUSTOMIZATIONS);
                }
            }
        }

        return noCust;
    }
    
    /**
     * Indicates end of the operation.
     * 
     * Flushes the pending changes in the current MDS Session if the internal counter becomes 0. Returns in other cases without performing any action.
     * If a flush happens, the MDS Session is reset when its isolation level is SNAPSHOT. Also, if a flush fails at this stage, the MDS Session changes
     * are canceled and the counter is reset to 0 before this method returns. <br>
     * 
     * Throws an exception if an exception happened when the MDS Session is flushed. eg: @see oracle.mds.core.MDSSession.flushChanges
     * @param mdsSess input MDSsession; not used, the current MDSSession is flushed
     * @see #endFlushCurrentMDSSess()
     */
    public static void endFlush(MDSSession mdsSess) throws Exception {
        endFlushCurrentMDSSess();
    }

    private static void endFlushWithSessInternal(MDSSession mdsSess) throws Exception {
        boolean flushChanges = true;
        if (isRightIsolationLevel(mdsSess)) {
            // The counter is decremented before the check, so an endFlush without a matching
            // beginFlush drives it below zero and still counts as final.
            changeCounter(-1);
            flushChanges = isFinalFlush(mdsSess);
        }

        if (flushChanges) {
            flushChangesInternal(mdsSess);
        }
    }
    
    private static void endFlushWithSessLockCheck(MDSSession mdsSess) throws Exception {
        boolean flushChanges = true;
        if (isRightIsolationLevel(mdsSess)) {
            changeCounter(-1);
            flushChanges = isFinalFlush(mdsSess);
        }

        // On a locked session with transaction key failure enabled the counter is still
        // decremented but the flush is skipped.
        if (flushChanges && checkLockedOperation(END_FLUSH)) {
            flushChangesInternal(mdsSess);
        } 
    }

    /**
     * Indicates end of the operation.
     * 
     * Flushes the pending changes in current MDS Session if the internal counter becomes 0. Returns in other cases without
     * performing any action. If a flush happens, the MDS Session is reset when its isolation level is SNAPSHOT.
     * Also, if a flush fails at this stage, the MDS Session changes are canceled and the counter is reset to 0 before this method returns.<br>
     * On a locked MDSSession the changes are not flushed when transaction key failure is enabled.
     * 
     * @throws Exception If the MDS Session flush fails
     */
    public static void endFlushCurrentMDSSess() throws Exception {
        endFlushWithSessLockCheck(getCurrentMDSSession());
    }

    // internal method to update the counter by the given difference.
    private static void changeCounter(int diff) {
        MDSTransManager mdsTrans = getMDSTransManagerForSessionInternal();
        Integer cntr = mdsTrans.getCounter();
        // A new Integer is stored each time; the counter is not bounded and is only brought back
        // to zero by resetCounter.
        mdsTrans.setCounter(new Integer(cntr.intValue() + diff));
    }

    private void cancelIfUnflushed() {
        // Only a session with pending changes needs the forced failing flush; otherwise reset just
        // clears the state.
        if (isMDSRefreshNeeded()) {
            try {
                MDSTransException mdsTrans = new MDSTransException(_resBundle.getString("MDS_UNFLUSHED_CHANGES"));
                setException(mdsTrans);
                // The exception set just above makes this final flush fail on purpose, which
                // cancels the pending changes; the MDSTransException it rethrows is the expected
                // outcome and is only logged.
                finalFlushChangesInternal(getCurrentMDSSession());

            } catch (MDSTransException mdte) {
                if (_LOG.isWarning()) {
                    _LOG.warning("Exception logged for information only. No functional impact");
                    _LOG.warning(mdte);
                }
            } catch (Exception e) {
                if (_LOG.isWarning()) {
                    _LOG.warning("Attempt to call MDSTransManager.reset() on MDSTransManager instance with pending MDSSession changes." +
                                 " Exception happened while MDSTransManager was tryng to perform cleanup. This can potentially leak resources" +
                                 " but no functional impact");
                    _LOG.warning(e);
                }
            }
        }
    }

    /**
     * Resets the MDSTransManager so that the instance can be used again.
     * 
     * If the current MDSSession has pending changes, they are canceled by a final flush that is made to fail.
     * Then the counter, the exception and the registered listeners are cleared.
     */
    public static void reset() {
        MDSTransManager mdsTrans = getMDSTransManagerForSessionInternal();
        mdsTrans.cancelIfUnflushed();
        mdsTrans.resetCounter();
        mdsTrans.resetException();
        mdsTrans.resetListeners();
    }

    private void resetListeners() {
        m_listeners.clear();
        m_newListeners.clear();
    }

    private void resetCounter() {
        MDSTransManager mdsTrans = getMDSTransManagerForSessionInternal();
        Integer cntr = new Integer(0);
        mdsTrans.setCounter(cntr);
    }

    /**
     * Flushes the MDS session changes and calls the registered listeners after a successful flush or an exception.
     * On a locked MDSSession the changes are not flushed when transaction key failure is enabled.
     * @see #finalFlushChanges(MDSSession)
     */
    public static void flushChanges(MDSSession mdsSess) throws Exception {
        if (checkLockedOperation(FLUSH_CHANGES)) {
            flushChangesInternal(mdsSess);
        }
    }

    private static void flushChangesInternal(MDSSession mdsSess) throws Exception {

        if (mdsSess == null) {
            _LOG.warning("mds session is null");
            return;
        }

        MDSTransManager mdtm = getMDSTransManagerForSessionInternal();
        // PREFLUSH goes only to MDSTransListener instances and runs before the client exception
        // check, so those listeners are called even when the flush is about to fail.
        mdtm.notifyNewListenersIns(mdsSess, null, CallbackType.PREFLUSH);

        Exception rte = getException();
        try {
            // an exception set by the client makes the flush fail
            if (rte != null && isSingleFlush()) {
                // A client exception set through setException is thrown here, before the session
                // is touched, so the catch below treats it like a flush failure and cancels the
                // pending changes.
                throw rte;
            }
            if (_LOG.isFine()) {
                _LOG.fine("Flushing MDS Session with session:" + mdsSess);
            }
            ValidationType[] validType = ALL_VALIDATION;
            if (MDSNOVALID) {
                validType = NO_VALIDATION;
            }
            Object lock = mdtm.getSessionLock();
            mdsSess.flushChanges(false, validType, lock);
            // A SNAPSHOT session is reset after a successful flush with the same lock used for the
            // flush.
            if (mdsSess.getIsolationLevel() == IsolationLevel.SNAPSHOT) {
                mdsSess.reset(lock);
            }
            if (isSingleFlush()) {
                notifyListeners(mdsSess, null);
            }
        } catch (Exception e) {
            if (_LOG.isWarning()) {
                _LOG.warning("Exception happened during final flush session call", e);
            }

            if (isSingleFlush()) {
                notifyListeners(mdsSess, e);
            }

            // POSTCANCELCHANGES is sent only when changes were actually canceled; a session with
            // no changes gets POSTFLUSHEXCEPTION but no cancel callback.
            if (cancelMDSSessionChangesInternal()) {
                mdtm.notifyNewListenersIns(mdsSess, e, CallbackType.POSTCANCELCHANGES);
            }
            // The original exception is rethrown after listeners and cancel have run; the finally
            // block still resets the manager.
            throw e;
        } finally {
            // reset runs on every exit, success or failure, so the counter, the client exception
            // and all listeners are cleared after any flush attempt; listeners must be registered
            // again for the next transaction.
            reset();

        }
    }

    private static boolean checkLockedOperation(String operation) {
        MDSTransManager mdtm = getMDSTransManagerForSessionInternal();
        RuntimeException exp = null; 
        
        // A null manager means it could not be obtained from the request scope; the operation is
        // then allowed.
        if (mdtm == null) return true;
        
        if (mdtm.isLockedMDSSession()) {
            if (MDSProperties.getIsTransactionKeyFailureEnabled()) {
                _LOG.warning("Client code has called " + operation + " API of MDSTransManager on a locked MDSSession." +
                             " This call either will be ignored or throw");
            }else{
                _LOG.warning(("Client code has called " + operation + " API of MDSTransManager on a locked MDSSession."+
                                           "This call tries to either flush changes in mds session, cancel changes in mds session or try to get MDSTransManager instance." +
                                           " These calls work fine now but will be ignored in future " +
                                           GET_MDS_TRANS + " will throw in the future." +
                                           " Please remove these calls as ADF framework manages mds session").toString());
            }
            if (_EXCELOG.isFine()) {
                // The exception is built only to capture the caller's stack for the fine log and
                // is never thrown.
                exp=new RuntimeException(MessageFormat.format(_resBundle.getString("MDS_LOCK_SESS_OPER"), operation));
                _EXCELOG.fine("Exception stack printed for information only: Stack of the " + operation + " API of MDSTransManager:", exp);
            } else {
                _LOG.warning("Please set the logger " + _EXCELOG.getName() + " to FINE or lower level to see the stack trace of the caller.");
            }
                // Only with transaction key failure enabled is the operation refused; otherwise it
                // is logged and allowed to proceed.
                if (MDSProperties.getIsTransactionKeyFailureEnabled()) {
                    return false;
                }
        }
        return true;
    }
    /**
     * Perform a final flush on the specified MDSSession.
     * The session is flushed only if there are pending changes.
     * MDSTransReset listeners are called as follows:
     * . call listeners preFlush
     * . flush the session
     * . call listeners post success flush
     * . if session flush fails, call listeners postFlushException
     *   . if canceled the changes, call listeners postCancelChanges
     * 
     * Flush exceptions are rethrown.
     * On a locked MDSSession the changes are not flushed when transaction key failure is enabled.
     * @see #endFlushCurrentMDSSess()
     * @see #flushChanges(MDSSession)
     */
    public static void finalFlushChanges(MDSSession mdsSess) throws Exception {
        if (checkLockedOperation(FINAL_FLUSH_CHANGES)) {
            finalFlushChangesInternal(mdsSess);
        }
    }

    private static void finalFlushChangesInternal(MDSSession mdsSess) throws Exception {
        // A null session is a no-op. One without changes is not flushed and no listener is called,
        // but the manager is reset as after a flush: counter, client exception and listeners.
        if (mdsSess != null && isMDSRefreshNeeded(mdsSess)) {
            //MDSSession - call flush only if there are pending changes
            boolean doFlush = true;
            if (isRightIsolationLevel(mdsSess)) {
                // Decrements the counter and flushes if it reaches zero. If the counter is still
                // above zero afterwards, the flush below runs anyway, because a final flush must
                // push the changes regardless of open begin/end pairs.
                endFlushWithSessInternal(mdsSess);
                if (!isFinalFlushCurrentMDSSess()) {
                    if (_LOG.isFine()) {
                        _LOG.fine("EndFlush is not the final flush for MDSSession " + mdsSess + " Changes will be flushed explicitly");
                    }
                } else {
                    // endFlushWithSessInternal already flushed, and that flush reset the counter
                    // to zero, so a second flush is skipped.
                    doFlush = false;
                }

            }
            if (doFlush) {
                flushChangesInternal(mdsSess);
            }
        } else {
            if (_LOG.isFine()) {
                _LOG.fine("No changes to flush for MDSSession " + mdsSess + " in finalFlushChanges");
            }
            if (mdsSess != null) {
                reset();
            }
        }
    }

    /**
     * returns true if there are pending mds changes else returns false
     * @param mdsSess current MDS session
     */
    public static boolean isMDSRefreshNeeded(MDSSession mdsSess) {
        // A null session counts as having no changes.
        return mdsSess == null ? false : mdsSess.hasChanges();
    }

    /**
     * returns the MDS trans manager instance of the current request
     * @throws UnsupportedOperationException on a locked MDSSession when transaction key failure is enabled
     * @deprecated the ADF framework manages the mds session
     */
    @Deprecated
    public static MDSTransManager getMDSTransManagerForSession() {
        if (checkLockedOperation(GET_MDS_TRANS)) {
            return getMDSTransManagerForSessionInternal();
        } 
        throw new UnsupportedOperationException(_resBundle.getString("MDS_TRANSMGR_INST"));
    }

    /**
     * Returns the MDSTransManager stored in the request scope, creating and storing one if there is none.
     */
    @Deprecated
    private static MDSTransManager getMDSTransManagerForSessionInternal() {
        MDSTransManager mdsTrans = null;
        try {
            ADFContext adfc = getADFContext();
            Map reqScope = getRequestScope();
            mdsTrans = (MDSTransManager) reqScope.get(MDS_TRANS_MANAGER);
            // A missing manager is created lazily and stored in the request scope, so every static
            // API works on the manager of the current request.
            if (mdsTrans == null) {
                // checked again under the lock so that only one instance is stored in the request scope
                synchronized (reqScope) {
                    mdsTrans = (MDSTransManager) reqScope.get(MDS_TRANS_MANAGER);
                    if (mdsTrans == null) {
                        mdsTrans = new MDSTransManager();
                        reqScope.put(MDS_TRANS_MANAGER, mdsTrans);
                        adfc.putScope("requestScope", reqScope);
                    }
                }
            }
        } catch (Exception e) {
            _LOG.severe(e);

        }

        return mdsTrans;
    }

    private static MDSTransManager removeMDSTransManagerFromSession() {

        MDSTransManager mdsTrans = null;
        try {
            getADFContext();
            Map reqScope = getRequestScope();
            mdsTrans = (MDSTransManager) reqScope.get(MDS_TRANS_MANAGER);
            if (mdsTrans != null) {
                synchronized (reqScope) {
                    reqScope.remove(MDS_TRANS_MANAGER);
                }
            }
        } catch (Exception e) {
            _LOG.severe(e);
        }

        return mdsTrans;
    }

    private static void setMDSTransManagerInSession(MDSTransManager mdstm) {
        if (mdstm == null) {
            return;
        }

        try {
            getADFContext();
            Map reqScope = getRequestScope();

            synchronized (reqScope) {
                reqScope.put(MDS_TRANS_MANAGER, mdstm);
            }
        } catch (Exception e) {
            _LOG.severe(e);

        }
    }


    private static ADFContext getADFContext() {
        return ADFContext.getCurrent();
    }

    private static void popUntilLast() throws Exception {
        MDSTransManager mdstm = getMDSTransManagerForSessionInternal();
        MDSAppContextStack mdsAppCtx = MDSAppContextStack.getMDSAppContextStack();
        // Each context above the last one is flushed, if needed, before it is popped, so no
        // changes are dropped while unwinding.
        while (!mdsAppCtx.isLast()) {
            if (mdstm.isMDSRefreshNeeded()) {
                //flush changes here
                mdstm.flushMDSSessionChanges();
            }
            MDSAppContextStack.popAndMakeCurrent();
        }
    }

    /**
     * pushes the current MDSTransManager on the MDSAppContextStack and removes it
     * from the request scope, so that a new one is created on next use
     * @throws Exception if the current mds session has pending changes
     */
    public static void pushAndResetContext() throws Exception {
        //push mdsappcontextstack
        MDSTransManager mdstm = getMDSTransManagerForSessionInternal();
        // Pushing is refused while changes are pending, so unflushed changes never move to the
        // stacked context.
        if (mdstm.isMDSRefreshNeeded()) {
            throw new Exception(_resBundle.getString("MDS_SESSION_CHANGED"));
        }

        MDSAppContextStack.getMDSAppContextStack();
 
        MDSAppContextStack.pushCurrentAndReset(mdstm);

        // Removing the manager from the request scope makes the next static call create a fresh
        // one for the new context.
        removeMDSTransManagerFromSession();
    }

    /**
     * flushes pending changes of the current mds session, pops the MDSAppContextStack
     * and stores the popped MDSTransManager in the request scope
     */
    public static void popAndMakeCurrent() throws Exception {
        MDSTransManager mdstm = getMDSTransManagerForSessionInternal();
        // Pending changes of the current context are flushed before it is replaced by the popped
        // manager.
        if (mdstm.isMDSRefreshNeeded()) {
            _LOG.warning("Current MDS session has pending changes. flusing before pop");
            mdstm.flushMDSSessionChanges();
        }

        MDSAppContextStack.getMDSAppContextStack();
        MDSTransManager poppedMdstm = (MDSTransManager) MDSAppContextStack.popAndMakeCurrent();
        setMDSTransManagerInSession(poppedMdstm);
    }

    private static Map getRequestScope() {
        ADFContext adfc = getADFContext();
        Map reqScope = adfc.getRequestScope();
        // A missing request scope is created rather than failing, so the manager can still be
        // stored.
        if (reqScope == null) {
            _LOG.severe("Request Scope is null");
            reqScope = adfc.createScope("requestScope");
        }
        return reqScope;
    }

    // stores the given MDSTransManager in the request scope
    protected static void storeMDSTransManager(MDSTransManager mdtm) throws Exception {
        if (mdtm == null) {
            return;
        }
        Map reqScope = getRequestScope();
        ADFContext adfc = getADFContext();
        synchronized (reqScope) {
            reqScope.put(MDS_TRANS_MANAGER, mdtm);
            adfc.putScope("requestScope", reqScope);
        }
    }

    private Integer getCounter() {
        return m_flushCounter;
    }

    private void setCounter(Integer counter) {
        m_flushCounter = counter;
    }

    private static void notifyListeners(MDSSession mdsSess, Exception excep) {
        MDSTransManager mdsTrans = getMDSTransManagerForSessionInternal();
        mdsTrans.notifyListenersIns(mdsSess, excep);
    }

    private void notifyNewListenersIns(MDSSession mdsSess, Exception excep, CallbackType type) {
        notifyListenersIns(mdsSess, excep, type, m_newListeners);
    }

    private void notifyListenersIns(MDSSession mdsSess, Exception excep) {
        CallbackType cb = CallbackType.POSTSUCCESSFULFLUSH;
        if (excep != null) {
            cb = CallbackType.POSTFLUSHEXCEPTION;
        }

        notifyListenersIns(mdsSess, excep, cb, m_listeners);
    }

    private synchronized void notifyListenersIns(MDSSession mdsSess, Exception excep, CallbackType cb, Map listeners) {
        if (listeners.size() > 0) {
            int cnt = listeners.size();
            MDSTransContextImpl mdstctx = new MDSTransContextImpl();
            mdstctx.setMDSSession(mdsSess);
            if (excep != null) {
                mdstctx.setException(excep);
            }

            Collection<MDSTransResetListener> lsnrsCol = listeners.values();
            // The listeners are copied to an array, so the loop works on a snapshot of the map
            // taken inside this synchronized method.
            MDSTransResetListener[] lsnrsArr = new MDSTransResetListener[cnt];
            lsnrsCol.toArray(lsnrsArr);
            // listeners are called in reverse order of registration
            for (int i = cnt - 1; i >= 0; i--) {
                MDSTransResetListener mdslis = lsnrsArr[i];
                doCallback(mdslis, mdstctx, cb);
            }
        }
    }

    /**
     * Calls the listener method matching the callback type.
     * PREFLUSH and POSTCANCELCHANGES are only delivered to MDSTransListener instances.
     * Exceptions thrown by the listener are logged and not rethrown.
     */
    private void doCallback(MDSTransResetListener mdsLstnr, MDSTransContext mdsCtx, CallbackType cb) {
        try {
            if (mdsCtx != null) {
                Exception excep = mdsCtx.getException();
                if (excep != null) {
                    _LOG.fine("Callback with exception:" + excep.getMessage());
                }
            }
            if (_LOG.isFine()) {
                _LOG.fine("Before calling listener " + mdsLstnr.getClass() + " callback " + cb);
            }
            if (cb == CallbackType.PREFLUSH || cb == CallbackType.POSTCANCELCHANGES) {
                // Listeners that are not MDSTransListener have no preFlush or postCancelChanges
                // method and are skipped.
                if (!isNew(mdsLstnr)) {
                    if (_LOG.isWarning()) {
                        _LOG.warning("listenr " + mdsLstnr.getClass() +
                                     " can not callback " + cb +
                                     " method. Listener class has to be " + MDSTransListener.class + "  or it's subclass" +
                                     "skipping callback");
                    }

                    return;
                }
                if (cb == CallbackType.PREFLUSH) {
                    ((MDSTransListener) mdsLstnr).preFlush(mdsCtx);
                } else
                {
                    ((MDSTransListener) mdsLstnr).postCancelChanges(mdsCtx);
                }
            } else if (cb == CallbackType.POSTFLUSHEXCEPTION) {
                mdsLstnr.postFlushException(mdsCtx);
            } else if (cb == CallbackType.POSTSUCCESSFULFLUSH) {
                mdsLstnr.postSuccessfulFlush(mdsCtx);
            } else {
                if (_LOG.isWarning()) {
                    _LOG.warning("Callback type " + cb + " is not a valid callbacktype. Skipping callback");
                }
            }
            if (_LOG.isFine()) {
                _LOG.fine("After calling listener " + mdsLstnr.getClass() + " callback " + cb);
            }
        } catch (Exception e) {
            if (_LOG.isWarning()) {
                _LOG.warning("exception happened when calling listener " + mdsLstnr.getClass() + " callback method" + cb, e);
            }
        }


    }

    // joins the messages of the given exceptions
    private String getExceptionMessages(List<Exception> exceps) {
        // Falls back to "\n" when the property is not set.
        String lineSep = ADFPropertiesUtil.getSystemProperty("line.seperator");
        if (lineSep == null) {
            lineSep = "\n";
        }

        if (exceps != null && exceps.size() > 0) {
            StringBuffer strb = new StringBuffer();
            for (Exception ex : exceps) {
                strb.append(ex.getMessage());
                strb.append(lineSep);
                strb.append("***********************");
                strb.append(lineSep);
            }
            return strb.toString();
        }
        return null;
    }

    public void removeListenerInst(String listenerClassName) {
        try {
            m_listeners.remove(listenerClassName);
        } catch (Exception e) {
            _LOG.warning("no MDSTransResetListener found with class name " + listenerClassName, e);
        }
        m_newListeners.remove(listenerClassName);
    }

    public void addListenerInst(MDSTransResetListener col) {
        if (col != null) {
            // Listeners are keyed by class name, so adding a second instance of the same class
            // replaces the first.
            m_listeners.put(col.getClass().getName(), col);
            // MDSTransListener instances are also kept in m_newListeners, which receives PREFLUSH
            // and POSTCANCELCHANGES.
            if (isNew(col)) {
                m_newListeners.put(col.getClass().getName(), col);
            }
        }
    }

    private boolean isNew(MDSTransResetListener listener) {
        return listener != null ? MDSTransListener.class.isAssignableFrom(listener.getClass()) : false;
    }

    public static void addListener(MDSTransResetListener col) {
        getMDSTransManagerForSessionInternal().addListenerInst(col);
    }

    public static MDSTransResetListener getListener(String className) {
        return getMDSTransManagerForSessionInternal().getListenerInst(className);
    }

    public MDSTransResetListener getListenerInst(String className) {
        return m_listeners != null ? m_listeners.get(className) : null;
    }

    public static boolean isSingleFlush() {
        // The global flag is always true, so this always returns true.
        return getMDSTransManagerForSessionInternal().getSingleFlushFlag() || getSingleFlushFlagGlobal();
    }

    public static void setException(Exception rte) {
        getMDSTransManagerForSessionInternal().setExceptionInst(rte);
    }

    private void setExceptionInst(Exception rte) {
        if (rte != null) {
            _EXCELOG.info("Exception set on MDSTransManager by the client. Client exception will cause final flush to fail", rte);
        }
        m_rte = rte;
    }

    private void resetException() {
        m_rte = null;
    }

    private Exception getExceptionInst() {
        return m_rte;
    }

    public static boolean hasException() {
        return getException() != null;
    }

    private static Exception getException() {
        return getMDSTransManagerForSessionInternal().getExceptionInst();
    }
    
    private static boolean cancelMDSSessionChangesInternal( )   
    {
      boolean cancelCalled = false;
      ADFContext adfContext = ADFContext.findCurrent();
      // Returns false when the context has no MDS session, so nothing is canceled and no cancel
      // callback follows.
      if( !adfContext.hasMDSSession() )
      {
        return cancelCalled;
      }
      try
      {
          MDSSession mdsSession = (MDSSession)adfContext.getMDSSessionAsObject();

          if (mdsSession != null) 
          {
            if (mdsSession.hasChanges()) {
                MDSTransManager mdtm = getMDSTransManagerForSessionInternal();
                
                // The locked variant of cancelChanges is used whenever a session lock is present.
                if( mdtm.getSessionLock() != null) {
                    mdsSession.cancelChanges(mdtm.getSessionLock());
                }else{
                    mdsSession.cancelChanges( );
                }
                cancelCalled = true;
            }
          }
       }
       catch( Exception ex)
       {
           if (_LOG.isWarning()) {
                 _LOG.warning("Exception happened during MDSTransManager cancel MDS changes", ex);
        }    
      }
      return cancelCalled;
    }

    // =========================================================================
    // DECLARE CONSTANTS
    // =========================================================================
    public static final ADFLogger _LOG = ADFLogger.createADFLogger(oracle.adf.share.mds.MDSTransManager.class);
    /**
     * The key is the identity string of a fresh Object, so it differs per class load and cannot
     * collide with a key any other code chooses for the request scope.
     */
    private static final String MDS_TRANS_MANAGER = new Object().toString();
    public static final ADFLogger _EXCELOG = ADFLogger.createADFLogger(MDSTransManager.class.getName()+"ClientExceptionLogger");
    private static final String FINAL_FLUSH_CHANGES = "finalflushChanges";
    private static final String GET_MDS_TRANS = "getMDSTransManagerForSession";
    private static final String END_FLUSH = "endFlushCurrentMDSSess";
    private static final String FLUSH_CHANGES = "flushChanges";
    private static final ResourceBundle _resBundle =  
      ResourceBundle.getBundle(Messages.class.getName()) ;

}
