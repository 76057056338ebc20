/*
 * Supplies Greek text for four message keys: ResourceBundle lookups reach getContents, and each
 * row below pairs a key constant with its translated string.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Greek.
 */
public class MessageBundle_el extends ListResourceBundle
{
    /**
     * Hands back the shared static array itself; ListResourceBundle reads it once, on the first
     * lookup, and answers later lookups from its own map.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Rows are {key, text} pairs; the {0} in the first text is a slot for one argument filled in
     * when the message is formatted.
     */
    static final Object[][] contents =
    {
        { MessageBundle_el.EMPTY_WSM_ASSEMBLY_MISSING,  "Ένα απαιτούμενο αρχείο πολιτικής υπηρεσίας ιστού λείπει από το {0}.Ελέγξτε το επίπεδο FINE για το στοιχείο oracle.adf.mbean.share.connection για περισσότερες πληροφορίες." },
        { MessageBundle_el.READ_FAILURE_AFTER_STALE_RETRY, "Η επανάληψη της ενέργειας readDocument απέτυχε μετά την επαναφορά του isStale()"   },
        { MessageBundle_el.WRITE_FAILURE_AFTER_STALE_RETRY, "Η επανάληψη της ενέργειας writeDocument απέτυχε μετά την επαναφορά του isStale()" },
        { MessageBundle_el.WSM_UNMIGRATED_APPLICATION_STARTUP, "Η εφαρμογή εκκινείται σε λειτουργία 11g που δεν έχει μεταφερθεί επειδή δεν έχει εντοπιστεί αρχείο wsm-assembly.xml. Αν η εφαρμογή είναι 12c, ελέγξτε ξανά τα αποτελέσματα της μεταφοράς και το αρχείο wsm-assembly.xml στην ανάπτυξη της εφαρμογής." }
    };

    /**
     * Key values equal their names, so callers must pass exactly these strings.
     */
    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
