/*
 * Command that reloads EC verify data through the injected IEcVerifyService and returns that
 * service's success flag. The parameter is only ignored, and the service must be set before
 * execute runs.
 */
package com.altaza.clientinfo;

import com.altaza.framework.base.ICommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EcVerifyCmd implements ICommand<Boolean> {

    private static final Logger logger = LoggerFactory.getLogger("LOGGER_CONTROL");

    private IEcVerifyService clientVerifyService;

    /**
     * @param clientVerifyService
     *            the clientVerifyService to set
     */
    public void setClientVerifyService(IEcVerifyService clientVerifyService) {
        this.clientVerifyService = clientVerifyService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.altaza.framework.base.ICommand#execute(java.lang.String)
     */
    public Boolean execute(String param) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("EC客户端校验信息加载开始");
        }
        // An exception from loadVerify is not caught here, so it reaches the caller and the end
        // message is never logged.
        boolean result = clientVerifyService.loadVerify();
        if (logger.isInfoEnabled()) {
            logger.info("EC客户端校验信息加载结束");
        }
        return result;
    }

}
