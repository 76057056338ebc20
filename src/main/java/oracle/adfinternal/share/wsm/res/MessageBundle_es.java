/*
 * Maps four message keys to Spanish text for ResourceBundle lookups; the key constants, the
 * contents table and getContents together form the bundle.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Spanish.
 */
public class MessageBundle_es extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its lookup map, so any row added to contents becomes
     * visible without further code.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The table names keys declared further down; because those are compile-time String constants,
     * their values, not null, are read here despite the later declaration order.
     */
    static final Object[][] contents =
    {
        { MessageBundle_es.EMPTY_WSM_ASSEMBLY_MISSING,  "Falta un archivo de política de servicio web necesario de {0}. Compruebe el nivel FINE de oracle.adf.mbean.share.connection para obtener más información." },
        { MessageBundle_es.READ_FAILURE_AFTER_STALE_RETRY, "Fallo al reintentar readDocument después de restablecer isStale()"   },
        { MessageBundle_es.WRITE_FAILURE_AFTER_STALE_RETRY, "Fallo al reintentar writeDocument después de restablecer isStale()" },
        { MessageBundle_es.WSM_UNMIGRATED_APPLICATION_STARTUP, "La aplicación se está iniciando en modo no migrado 11g porque no se ha detectado wsm-assembly.xml. Si se trata de una aplicación 12c, vuelva a comprobar los resultados de migración y wsm-assembly.xml en el despliegue de la aplicación." }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
