package com.cyvotia.authentication.interfaces;

/**
 * Told when a logged in session starts (login, sign up, silent login, token refresh) and ends
 * (logout).
 */
public interface SessionLifeTimeListener {

    void onLoggedInSessionStarted();

    void onLoggedInSessionEnded();
}
