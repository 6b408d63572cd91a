package com.altaza.framework.network;

/**
 * The module's link to the control centre.
 */
public class NetworkUnit {

    private Invoker invoker;

    /**
     * @return the invoker
     */
    public Invoker getInvoker() {
        return invoker;
    }

    /**
     * @param invoker
     *            the invoker to set
     */
    public void setInvoker(Invoker invoker) {
        this.invoker = invoker;
    }
}
