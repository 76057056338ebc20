/*
 * Holds Italian wording for four message keys; ResourceBundle lookup calls getContents, and each
 * row below links one of the key constants to its translated text.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Italian.
 */
public class MessageBundle_it extends ListResourceBundle
{
    /**
     * Returns the shared static array; the parent class reads it on first use and answers every
     * later getString from its own cached map.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The key constants are referenced before their declaration but, as compile-time String
     * constants, they resolve to their values rather than null.
     */
    static final Object[][] contents =
    {
        { MessageBundle_it.EMPTY_WSM_ASSEMBLY_MISSING,  "File dei criteri dei servizi Web richiesto mancante in {0}. Per informazioni più dettagliate, controllare il livello di log FINE per oracle.adf.mbean.share.connection." },
        { MessageBundle_it.READ_FAILURE_AFTER_STALE_RETRY, "Nuovo tentativo readDocument non riuscito dopo la reimpostazione di isStale()"   },
        { MessageBundle_it.WRITE_FAILURE_AFTER_STALE_RETRY, "Nuovo tentativo writeDocument non riuscito dopo la reimpostazione di isStale()" },
        { MessageBundle_it.WSM_UNMIGRATED_APPLICATION_STARTUP, "L'applicazione viene avviata con la modalità 11g senza esecuzione della migrazione poiché il file wsm-assembly.xml non è stato individuato. Se si tratta di un'applicazione 12c, controllare con cura i risultati della migrazione e che il file wsm-assembly.xml si trovi nell'ambiente di distribuzione dell'applicazione." }
    };

    /**
     * Each key's value equals its name.
     */
    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
