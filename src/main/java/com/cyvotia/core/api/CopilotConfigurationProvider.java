package com.cyvotia.core.api;

/**
 * The settings the SDK works with: where the server is, which application speaks to it, and
 * whether analytics must wait for the user's consent.
 */
public interface CopilotConfigurationProvider {

    /**
     * @return the root URL of the Copilot server, ending in "/"
     */
    String getBaseUrl();

    /**
     * @return the application id sent with every login and sign up
     */
    String getApplicationID();

    /**
     * @return true when events may be logged only after the user accepted the analytics consent
     */
    boolean isGdprCompliant();
}
