package com.altaza.base;

/**
 * The gateway's system configuration, handed to the services that keep it.
 */
public interface ISystemConfig {
}
