package oracle.adf.share.security.utils.wls;

import oracle.adf.share.security.utils.ServerUtils;

/**
 * The server utilities on that application server.
 */
public class WlsServerUtils implements ServerUtils
{
}
