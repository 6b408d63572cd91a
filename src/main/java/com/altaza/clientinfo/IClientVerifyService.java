package com.altaza.clientinfo;

import java.util.Map;

/**
 * XmlClientVerifyService and ClientVerifyServiceDemo replace the whole map on loadVerify. A map
 * held across reloads goes stale.
 */
public interface IClientVerifyService {

    /**
     * 装载用户鉴权信息
     * 
     * @return boolean 是否成功执行，true为成功，false为失败
     */
    public boolean loadVerify();

    /**
     * 返回用户鉴权集
     * 
     * @return Map 返回Map集合，key:clientUserId值是账号ID,value:ClientVerifyBase;
     */
    public Map<Integer, ClientVerifyBase> getVerifyMap();

    /**
     * 根据账号Id获取鉴权信息
     * 
     * @param clientId
     * @return
     */
    public ClientVerifyBase getVerify(int clientId);

}
