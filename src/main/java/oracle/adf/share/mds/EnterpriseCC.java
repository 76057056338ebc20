/*
 * Customization class for the Enterprise layer. Its value for any metadata object is the
 * enterprise id of the current ADF context, and it reports a multi-user cache hint. When the
 * warning level is enabled, getName and getValue each log a warning from the message bundle on
 * every call.
 */
package oracle.adf.share.mds;

import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.resources.Messages;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;
import oracle.mds.cust.CacheHint;
import oracle.mds.cust.CustomizationClass;

/**
  * it defines the Enterprise CC layer for the project.
  */
public class EnterpriseCC extends CustomizationClass {

    /** the layer name */
    public static final String LAYER_NAME = "Enterprise";

    private static final ADFLogger logger  =
        ADFLogger.createADFLogger(EnterpriseCC.class);
    private static final ResourceBundle bundle = ResourceBundle.getBundle(Messages.class.getName());

    public EnterpriseCC() {
        super();
    }

    public CacheHint getCacheHint() {
        return CacheHint.MULTI_USER;
    }

    public String getName() {
        if (logger.isWarning()) {            
            logger.warning(bundle.getString("MDS_ENTERPRISE_CUSTOMIZATION_WARNING"),
                           new Object[]{EnterpriseCC.class.getName()});
        }
        if (logger.isFinest()) {
            //shows the whole callstack to locate the issue easily if needed from the .log file
            StringBuilder builder = new StringBuilder("getName stack trace:\n");
            // The logged text starts with a fixed header, then has one line per stack frame of the
            // current thread.
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                builder.append(element.toString());
                builder.append("\n");
            }
            logger.finest(builder.toString());
        }
        return LAYER_NAME;
    }

    public String[] getValue(RestrictedSession rs, MetadataObject mo) {
        if (logger.isWarning()) {            
            logger.warning(bundle.getString("MDS_ENTERPRISE_CUSTOMIZATION_WARNING"),
                           new Object[]{EnterpriseCC.class.getName()});
        }
        String value = ADFContext.getCurrent().getEnterpriseId();
        // Without an enterprise id, null is returned rather than an empty array; otherwise the id
        // is the only element, e.g. id 42 gives {"42"}.
        return (value == null ? null :
                new String[] { value });
    }

}
