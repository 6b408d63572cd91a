package com.altaza.framework.base;

/**
 * A command that the control centre sends to the module by name.
 */
public interface ICommand<T> {

    /**
     * 执行命令
     * 
     * @param param
     *            命令参数，可为null
     * @return 命令执行结果
     */
    public T execute(String param) throws Exception;
}
