package oracle.adf.share.mds;

/**
 * Listener for callbacks on an MDS transaction.
 */
public interface MDSTransListener extends MDSTransResetListener {
    /**
     * Called before transaction flush.
     * @param transCtx - the mds transaction context
     */
    public void preFlush(MDSTransContext transCtx);
    /**
     * Called after cancelChanges is done on a transaction.
     * @param transCtx - the mds transaction context
     */
    public void postCancelChanges(MDSTransContext transCtx);
}
