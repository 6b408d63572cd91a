package com.altaza.framework.util;

import com.altaza.framework.network.NetworkUnit;

/**
 * What the program shares between its parts; the start sets it.
 */
public class GlobleStaticHandler {

    /**
     * The link to the control centre.
     */
    public static NetworkUnit networkUnit;
}
