/*
 * Holds permission name strings as constants, grouped in a nested class named permission.
 */
package com.ixmeto.safedome;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixmeto.safedomeapp.permission.C2D_MESSAGE";
        public static final String broadcast = "com.ixmeto.safedome.permission.broadcast";
    }
}
