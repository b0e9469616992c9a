package com.ixmeto.safedome;

/**
 * Holds the binding ids for this module.
 */
public class BR {
    /**
     * Zero is the only binding id this module defines.
     */
    public static final int _all = 0;
}
