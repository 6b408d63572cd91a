/*
 * Decides from a client's returnLevel bit flags whether a Report or Deliver entity is passed on to
 * that client. Clients whose protocol type is CSA use separate rules. getInstance hands out one
 * shared instance.
 */
package com.altaza.clientinfo;

import com.altaza.base.IEntity;
import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.Report;
import com.altaza.protocol.ProtocolType;

public class ClientVerifyServiceUtil {

    private static ClientVerifyServiceUtil serviceUtil = null;

    public synchronized static ClientVerifyServiceUtil getInstance() {
        if (serviceUtil == null) {
            serviceUtil = new ClientVerifyServiceUtil();
        }
        return serviceUtil;
    }

    private boolean checkCSAReturnLevel(ClientVerifyBase verify, IEntity entity) {
        boolean isReturn = true;
        if (entity instanceof Report) {
            // 上家回复
            boolean isCSAReport = (verify.getReturnLevel() & 4) == 4;
            // 内部回复
            boolean isInnerCSA = (verify.getReturnLevel() & 0x10) == 0x10;
            // For CSA, a report passes if either bit 4 or bit 0x10 is set: returnLevel 0x10 gives
            // true and 8 gives false.
            isReturn = isCSAReport || isInnerCSA;
        } else if (entity instanceof Deliver) {
            isReturn = true;
        }
        return isReturn;
    }

    /**
     * Non-CSA reports need bit 4 and delivers need bit 8, so returnLevel 12 passes both and 4
     * passes only reports. Any other entity type gives true.
     */
    private boolean checkReturnLevel(ClientVerifyBase verify, IEntity entity) {
        boolean isReturn = true;
        if (entity instanceof Report) {
            // 上家回复
            isReturn = (verify.getReturnLevel() & 4) == 4;
        } else if (entity instanceof Deliver) {
            // 上行回复
            isReturn = (verify.getReturnLevel() & 8) == 8;
        }
        return isReturn;
    }

    public boolean isMoToClient(ClientVerifyBase verify, IEntity entity) {
        boolean checkReturnLevel = true;
        // With no verify record the result is true.
        if (verify != null) {
            if (verify.getProtocolType() == ProtocolType.CSA.getTypeId()) {
                checkReturnLevel = checkCSAReturnLevel(verify, entity);
            } else {
                checkReturnLevel = checkReturnLevel(verify, entity);
            }
        }
        return checkReturnLevel;
    }

}
