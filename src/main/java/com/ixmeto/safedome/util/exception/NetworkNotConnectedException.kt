/*
 * Declares an unchecked exception type with no message or cause.
 */
package com.ixmeto.safedome.util.exception

class NetworkNotConnectedException : RuntimeException()
