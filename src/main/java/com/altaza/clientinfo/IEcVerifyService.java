package com.altaza.clientinfo;

/**
 * EC verification contract. ChangeEcVerifyCmd calls setVerify for each id first and loadVerify
 * afterwards, so the reload sees every status change.
 */
public interface IEcVerifyService {

    /**
     * 装载EC鉴权信息
     * 
     * @return boolean 是否成功执行，true为成功，false为失败
     */
    public boolean loadVerify();

    /**
     * 根据用户账号id获取EC的鉴权信息
     * 
     * @param clientId
     * @return
     */
    public EcVerifyBase getVerify(int clientId, int srcId, int destId);

    /**
     * 设置或取消EC库中EC客户端的禁发内容
     * 
     * @param ecId
     *            EC库ID：shortMessageId,superClientId
     * @param forbid
     *            true:禁发；false:取消禁发。
     * @return成功true;失败false。
     */
    public boolean setVerify(int ecId, boolean forbid);

    /**
     * CMPP超网获取客户端是否可发送
     * 
     * @param clientId
     *            用户账号id
     * @return true:可发送；false:不可发送。
     */
    public boolean allowedToSend(int clientId);

    /**
     * 根据客户端id获取EC的id
     * 
     * @param clientId
     * @return
     */
    public int getEcIdFromClientId(int clientId);

    /**
     * 根据每个客户端能对应 一个企业提供的ID,如EC提供的客户端账号信息用户名为：001002，最后的两个数字是重要EC用的企业代码
     * 
     * @param clientId
     * @param ecId
     * @return
     */
    public int getEcIdFromClientId(int clientId, int ecId);
}
