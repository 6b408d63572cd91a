package com.altaza.base;

/**
 * Marker interface of the messages that the gateway passes on.
 */
public interface IEntity {
}
