/*
 * Provides Finnish wording for four message keys, served to ResourceBundle lookups through
 * getContents from one static key-to-text table.
 */
package oracle.adfinternal.share.wsm.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle translated in Finnish.
 */
public class MessageBundle_fi extends ListResourceBundle
{
    /**
     * Returns the table without copying it; the parent class turns it into a map when a key is
     * first asked for.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * A null key or text in any row makes that map building fail, and if a key appears twice only
     * its later row is kept.
     */
    static final Object[][] contents =
    {
        { MessageBundle_fi.EMPTY_WSM_ASSEMBLY_MISSING,  "Pakollinen web-palvelun käytäntötiedosto puuttuu kohteesta {0}. Lisätietoja on FINE-tasossa moduulille oracle.adf.mbean.share.connection." },
        { MessageBundle_fi.READ_FAILURE_AFTER_STALE_RETRY, "readDocument-uudelleenyritys epäonnistui isStale()-nollauksen jälkeen"   },
        { MessageBundle_fi.WRITE_FAILURE_AFTER_STALE_RETRY, "writeDocument-uudelleenyritys epäonnistui isStale()-nollauksen jälkeen" },
        { MessageBundle_fi.WSM_UNMIGRATED_APPLICATION_STARTUP, "Sovellus käynnistyy siirtämättömässä 11g-tilassa, koska wsm-assembly.xml-tiedostoa ei havaittu. Jos kyseessä on 12c-sovellus, tarkista siirtotulokset ja wsm-assembly.xml-tiedosto sovelluksen käyttöönotossa." }
    };

    public static final String EMPTY_WSM_ASSEMBLY_MISSING = "EMPTY_WSM_ASSEMBLY_MISSING";
    public static final String READ_FAILURE_AFTER_STALE_RETRY = "READ_FAILURE_AFTER_STALE_RETRY";
    public static final String WRITE_FAILURE_AFTER_STALE_RETRY = "WRITE_FAILURE_AFTER_STALE_RETRY";
    public static final String WSM_UNMIGRATED_APPLICATION_STARTUP = "WSM_UNMIGRATED_APPLICATION_STARTUP";
}
