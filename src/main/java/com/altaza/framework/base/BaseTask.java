package com.altaza.framework.base;

/**
 * A start-up task: the program calls init, then start.
 */
public abstract class BaseTask {

    public abstract void init() throws Exception;

    public abstract void start() throws Exception;
}
