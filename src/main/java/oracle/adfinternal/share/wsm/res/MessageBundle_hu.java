/*
 * Returns Hungarian text for four message keys to ResourceBundle lookups, with getContents
 * exposing one static table whose rows join each key constant below to its translation.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Hungarian.
 */
public class MessageBundle_hu extends ListResourceBundle
{
    /**
     * Called by ListResourceBundle, which builds its key map from these rows the first time any
     * key is requested.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each inner array holds exactly a key then its text; the {0} placeholder in the first entry
     * takes one argument when the message is formatted.
     */
    static final Object[][] contents =
    {
        { MessageBundle_hu.EMPTY_WSM_ASSEMBLY_MISSING,  "Egy szükséges webszolgáltatási alapszabályfájl hiányzik a következőből: {0}. Részletesebb adatokért ellenőrizze az oracle.adf.mbean.share.connection RÉSZLETES szintjét." },
        { MessageBundle_hu.READ_FAILURE_AFTER_STALE_RETRY, "Sikertelen a readDocument újrapróbálkozás az isStale() alaphelyzetbe állítása után"   },
        { MessageBundle_hu.WRITE_FAILURE_AFTER_STALE_RETRY, "Sikertelen a writeDocument újrapróbálkozás az isStale() alaphelyzetbe állítása után" },
        { MessageBundle_hu.WSM_UNMIGRATED_APPLICATION_STARTUP, "Az alkalmazás a nem migrált 11g verzió üzemmódjában indul, mert nem észlelhető a wsm-assembly.xml fájlt. Ha ez a 12c verzióhoz való alkalmazás, ellenőrizze alaposan a migrálás eredményét, és az alkalmazás telepítésében lévő wsm-assembly.xml fájlt." }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
