/*
 * Serves Hebrew text for four message keys to ResourceBundle lookups through getContents, which
 * returns one static table of key and text pairs.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Hebrew.
 */
public class MessageBundle_iw extends ListResourceBundle
{
    /**
     * ListResourceBundle builds its lookup map from this array on the first request for any key.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Row order does not affect lookup; a key listed twice keeps only its later text, and a null
     * key or text fails the map building.
     */
    static final Object[][] contents =
    {
        { MessageBundle_iw.EMPTY_WSM_ASSEMBLY_MISSING,  "קובץ מדיניות דרוש של שירות אינטרנט חסר ב-{0}. לקבלת מידע מפורט יותר, בדוק את רמת FINE של oracle.adf.mbean.share.connection." },
        { MessageBundle_iw.READ_FAILURE_AFTER_STALE_RETRY, "ניסיון חוזר של readDocument נכשל לאחר איפוס isStale()"   },
        { MessageBundle_iw.WRITE_FAILURE_AFTER_STALE_RETRY, "ניסיון חוזר של writeDocument נכשל לאחר איפוס isStale()" },
        { MessageBundle_iw.WSM_UNMIGRATED_APPLICATION_STARTUP, "הישום מופעל במצב 11g ללא הגירה כיוון שלא נמצא wsm-assembly.xml. אם זהו יישום 12c, בדוק שוב את תוצאות ההגירה, ואת wsm-assembly.xml בפריסת היישום." }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
