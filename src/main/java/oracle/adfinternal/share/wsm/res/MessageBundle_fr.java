/*
 * Gives French messages for four keys: a locale-specific ResourceBundle lookup reaches
 * getContents, whose rows pair the key constants declared below with translated text.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in French.
 */
public class MessageBundle_fr extends ListResourceBundle
{
    /**
     * Returns the static table itself; after the first lookup the parent class works from its own
     * map, so the table is not consulted again.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Only the first message carries a {0} argument slot; the other three are fixed text and need
     * no arguments when formatted.
     */
    static final Object[][] contents =
    {
        { MessageBundle_fr.EMPTY_WSM_ASSEMBLY_MISSING,  "Un fichier de stratégie de service Web obligatoire est manquant dans {0}. Pour plus de détails, vérifiez le niveau FINE de oracle.adf.mbean.share.connection." },
        { MessageBundle_fr.READ_FAILURE_AFTER_STALE_RETRY, "Echec de la nouvelle tentative de readDocument après la réinitialisation de isStale()"   },
        { MessageBundle_fr.WRITE_FAILURE_AFTER_STALE_RETRY, "Echec de la nouvelle tentative de writeDocument après la réinitialisation de isStale()" },
        { MessageBundle_fr.WSM_UNMIGRATED_APPLICATION_STARTUP, "Démarrage de l'application dans le mode non migré 11g car aucun fichier wsm-assembly.xml n'a été détecté. S'il s'agit d'une application 12c, vérifiez les résultats de la migration et le fichier wsm-assembly.xml lors du déploiement de l'application." }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
