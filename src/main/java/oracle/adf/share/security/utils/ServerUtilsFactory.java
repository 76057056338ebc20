/*
 * Returns WlsServerUtils when running on WebLogic, otherwise DefaultServerUtils, as a new instance
 * each call.
 */
package oracle.adf.share.security.utils;

import oracle.adf.share.platform.AdfServerPlatformUtil;
import oracle.adf.share.security.utils.wls.WlsServerUtils;

public class ServerUtilsFactory {
  
  public static ServerUtils getInstance() {
    try {
      if(AdfServerPlatformUtil.isWebLogic()) {
        return new WlsServerUtils();
      } else {
        return new DefaultServerUtils();
      }
    } catch (Throwable t) {
      // Any Throwable, including an Error, comes back unchecked with the original as cause.
      throw  new RuntimeException(t);
    }
  }
}
