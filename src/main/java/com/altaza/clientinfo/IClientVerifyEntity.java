/*
 * Empty marker interface implemented by ClientVerifyBase.
 */
package com.altaza.clientinfo;

public interface IClientVerifyEntity {
}
