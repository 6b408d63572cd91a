package com.altaza.base.persist;

import com.altaza.base.IEntity;

/**
 * A status report on a message that a client sent.
 */
public class Report implements IEntity {
}
