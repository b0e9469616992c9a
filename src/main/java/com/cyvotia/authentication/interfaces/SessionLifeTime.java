package com.cyvotia.authentication.interfaces;

/**
 * Specification for a component who manages the session lifetime & who needs to be notified regarding login/logout events
 */
interface SessionLifeTime {
    /**
     * This interface is package-private, so only types in this package can implement it.
     */
    AuthChangedListenersRegistery getAuthChangedListenerRegistery();

    SessionLifeTimeProvider getSessionLifeTimeProvider();
}
