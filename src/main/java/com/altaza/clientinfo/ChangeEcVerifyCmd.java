/*
 * Takes a comma-separated list of EC ids and applies the configured status flag to each through
 * the EC verify service. It then reloads that service's verify data and returns whether every step
 * succeeded.
 */
package com.altaza.clientinfo;

import com.altaza.framework.base.ICommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeEcVerifyCmd implements ICommand<Boolean> {
    private static final Logger logger = LoggerFactory.getLogger("LOGGER_CONTROL");
    private IEcVerifyService clientVerifyService;
    /**
     * Passed unchanged to setVerify for every id; it is false unless setStatus was called.
     */
    private boolean status;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setClientVerifyService(IEcVerifyService clientVerifyService) {
        this.clientVerifyService = clientVerifyService;
    }

    @Override
    public Boolean execute(String param) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("EC客户端设置:" + param);
        }
        // With a null parameter the loop is skipped and only the reload runs.
        String[] ecIds = new String[0];
        if (param != null) {
            ecIds = param.split(",");
        }
        boolean result = true;
        for (String ecId : ecIds) {
            try {
                // An id that is not a plain integer, such as " 2", makes parseInt throw; the catch
                // clears the result and the loop goes on with the next id.
                result &= clientVerifyService.setVerify(Integer.parseInt(ecId), status);
            } catch (Exception e) {
                result = false;
                logger.error("---设置EC状态失败----ecId:" + ecId, e);
            }
        }
        // The reload runs whether or not any setVerify call failed; true only if every change and
        // the reload succeeded.
        try {
            result &= clientVerifyService.loadVerify();
        } catch (Exception e) {
            result = false;
            logger.error("EC客户端加载失败。", e);
        }
        return result;
    }
}
