/*
 * Fixed in-memory verify service: loadVerify builds one client record from the values in its
 * fields and publishes it as the only map entry. The setters change those values, but the map sees
 * them only on the next loadVerify. Until the first call the map is empty.
 */
package com.altaza.clientinfo;

import java.util.HashMap;
import java.util.Map;

public class ClientVerifyServiceDemo implements IClientVerifyService {

    /**
     * Replaced whole by loadVerify rather than changed in place, so a map obtained earlier from
     * getVerifyMap keeps the old record.
     */
    private Map<Integer, ClientVerifyBase> verifyMap = new HashMap<Integer, ClientVerifyBase>();

    private int clientId = 1;
    private String userName = "test2";
    private String password = "test2";
    private String clienIP = "127.0.0.1";
    private int protocolType = 2;
    private short moduleId = 1001;
    private int maxSpeed = 100;

    public boolean loadVerify() {
        ClientVerifyBase verify = new ClientVerifyDef();

        verify.setClientId(clientId);
        verify.setUserName(userName);
        verify.setPassword(password);
        verify.setClientIP(clienIP);
        verify.setProtocolType(protocolType);
        verify.setModuleId(moduleId);
        // returnLevel is not set here and stays 0, and toExamine stays false.
        verify.setClientLevel(0);
        verify.setMaxSend(maxSpeed);

        // A new map replaces the old one, so an id loaded before is dropped. For example, after
        // setClientId(2) and a reload, getVerify(1) returns null.
        Map<Integer, ClientVerifyBase> temp = new HashMap<Integer, ClientVerifyBase>();
        temp.put(clientId, verify);

        this.verifyMap = temp;
        return true;
    }

    public Map<Integer, ClientVerifyBase> getVerifyMap() {
        return verifyMap;
    }

    /**
     * Returns null for any id not in the last loaded map, which means every id before the first
     * loadVerify.
     */
    public ClientVerifyBase getVerify(int clientId) {
        return this.verifyMap.get(clientId);
    }

    /**
     * @param clientId
     *            the clientId to set
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param clienIP
     *            the clienIP to set
     */
    public void setClienIP(String clienIP) {
        this.clienIP = clienIP;
    }

    /**
     * @param protocolType
     *            the protocolType to set
     */
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * @param moduleId
     *            the moduleId to set
     */
    public void setModuleId(short moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * @param maxSpeed
     *            the maxSpeed to set
     */
    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

}
