package com.altaza.base.persist;

import com.altaza.base.IEntity;

/**
 * A deliver (mobile originated) message on its way to a client.
 */
public class Deliver implements IEntity {
}
