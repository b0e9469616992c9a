package com.cyvotia.authentication.interfaces;

/**
 * Passes the start and end of the logged in session on to its listeners.
 */
public interface SessionLifeTimeProvider {

    /**
     * Tells every listener that a logged in session started.
     */
    void notifyLoggedIn();

    /**
     * Tells every listener that the session ended.
     */
    void notifyLoggedOut();

    void addListener(SessionLifeTimeListener listener);
}
