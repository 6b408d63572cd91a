package com.altaza.clientinfo;

/**
 * Mutable holder of one client account's verification settings. The loading services fill it field
 * by field through the setters.
 */
public abstract class ClientVerifyBase implements IClientVerifyEntity {

    /**
     * id号
     */
    private int clientId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String password;

    /**
     * 客户端连接IP
     */
    private String clientIP;

    /**
     * 客户端连接协议类型
     */
    private int protocolType;

    /**
     * 服务类型
     */
    private short moduleId;

    /**
     * 客户端自身级别
     */
    private int clientLevel;

    /**
     * 短消息回复级别
     */
    private int returnLevel;

    /**
     * 最大发送速度
     */
    private int maxSend;

    /**
     * 静态审核 false:不审核 true:审核
     */
    private boolean toExamine;

    /**
     * @return the clientId
     */
    public int getClientId() {
        return clientId;
    }

    /**
     * @param clientId
     *            the clientId to set
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the clientIP
     */
    public String getClientIP() {
        return clientIP;
    }

    /**
     * @param clientIP
     *            the clientIP to set
     */
    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    /**
     * @return the protocolType
     */
    public int getProtocolType() {
        return protocolType;
    }

    /**
     * @param protocolType
     *            the protocolType to set
     */
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * @return the moduleId
     */
    public short getModuleId() {
        return moduleId;
    }

    /**
     * @param moduleId
     *            the moduleId to set
     */
    public void setModuleId(short moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * @return the clientLevel
     */
    public int getClientLevel() {
        return clientLevel;
    }

    /**
     * @param clientLevel
     *            the clientLevel to set
     */
    public void setClientLevel(int clientLevel) {
        this.clientLevel = clientLevel;
    }

    /**
     * @return the returnLevel
     */
    public int getReturnLevel() {
        // returnLevel is a bit set read by ClientVerifyServiceUtil. Bit 4 passes reports on and
        // bit 8 passes deliver messages on. For CSA-protocol clients, bit 0x10 also passes
        // reports. For example, 12 (4|8) passes both reports and deliver messages for a non-CSA
        // client.
        return returnLevel;
    }

    /**
     * @param returnLevel
     *            the returnLevel to set
     */
    public void setReturnLevel(int returnLevel) {
        this.returnLevel = returnLevel;
    }

    /**
     * @return the maxSend
     */
    public int getMaxSend() {
        return maxSend;
    }

    /**
     * @param maxSend
     *            the maxSend to set
     */
    public void setMaxSend(int maxSend) {
        this.maxSend = maxSend;
    }

    /**
     * @return the toExamine
     */
    public boolean isToExamine() {
        // Defaults to false. The XML loader also leaves it false when the toExamine element is
        // missing or empty.
        return toExamine;
    }

    /**
     * @param toExamine
     *            the toExamine to set
     */
    public void setToExamine(boolean toExamine) {
        this.toExamine = toExamine;
    }

    /**
     * Fields appear in declaration order separated by ", ", except toExamine, which has no space
     * before it. Anything parsing this text must allow for that.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("clientId=").append(clientId)
                .append(", userName=").append(userName)
                .append(", password=").append(password)
                .append(", clientIP=").append(clientIP)
                .append(", protocolType=").append(protocolType)
                .append(", moduleId=").append(moduleId)
                .append(", clientLevel=").append(clientLevel)
                .append(", returnLevel=").append(returnLevel)
                .append(", maxSend=").append(maxSend)
                .append(",toExamine=").append(toExamine);
        return sb.toString();
    }

}
