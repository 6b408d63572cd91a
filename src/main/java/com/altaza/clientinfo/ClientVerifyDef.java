/*
 * Concrete ClientVerifyBase with no extra state, used to build verify records.
 */
package com.altaza.clientinfo;

public class ClientVerifyDef extends ClientVerifyBase {

    public ClientVerifyDef() {
    }
}
