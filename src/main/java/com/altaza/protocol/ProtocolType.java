package com.altaza.protocol;

/**
 * The protocols that a client connects with, by the id that a client's protocolType holds.
 */
public enum ProtocolType {

    CSA(1);

    private final int typeId;

    private ProtocolType(int typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the typeId
     */
    public int getTypeId() {
        return typeId;
    }
}
