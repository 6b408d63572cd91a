package com.altaza.clientinfo;

/**
 * One client's entry in the EC library. XmlEcVerifyService fills it field by field through the
 * setters.
 */
public class EcVerifyBase {

    /**
     * EC库ID
     */
    private int ecId;

    /**
     * 用户账号id
     */
    private int clientId;

    /**
     * 源ID
     */
    private int srcId;

    /**
     * 目的ID
     */
    private int destId;

    /**
     * 禁发 true:禁发 false:可发送
     */
    private boolean forbid;

    /**
     * @return the ecId
     */
    public int getEcId() {
        return ecId;
    }

    /**
     * @param ecId
     *            the ecId to set
     */
    public void setEcId(int ecId) {
        this.ecId = ecId;
    }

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
     * @return the srcId
     */
    public int getSrcId() {
        return srcId;
    }

    /**
     * @param srcId
     *            the srcId to set
     */
    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    /**
     * @return the destId
     */
    public int getDestId() {
        return destId;
    }

    /**
     * @param destId
     *            the destId to set
     */
    public void setDestId(int destId) {
        this.destId = destId;
    }

    /**
     * @return the forbid
     */
    public boolean isForbid() {
        return forbid;
    }

    /**
     * @param forbid
     *            the forbid to set
     */
    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

}
