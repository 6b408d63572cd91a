/*
 * Task whose start runs one reload of client verify data through the injected service; init does
 * nothing.
 */
package com.altaza.clientinfo;

import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientVerifyServiceTask extends BaseTask {

    private static final Logger logger = LoggerFactory.getLogger("LOGGER_CONTROL");

    private IClientVerifyService verifyService;

    public ClientVerifyServiceTask() {
    }

    public void start() throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("客户端校验信息加载开始");
        }
        // The returned success flag is discarded; only an exception stops start, and it propagates
        // to the caller.
        this.verifyService.loadVerify();
        if (logger.isInfoEnabled()) {
            logger.info("客户端校验信息加载结束");
        }
    }

    /**
     * @param verifyService
     *            the verifyService to set
     */
    public void setVerifyService(IClientVerifyService verifyService) {
        this.verifyService = verifyService;
    }

    public void init() throws Exception {
    }

}
