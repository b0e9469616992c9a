/*
 * Interface fields are implicitly static and final, so refreshToken is always null.
 */
package com.cyvotia.authentication;

public interface LibSharedPrefConfigurator {
    String refreshToken = null;
}
