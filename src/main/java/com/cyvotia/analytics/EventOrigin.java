package com.cyvotia.analytics;

/**
 * What an event is about; its name is sent as the parameter {@code event_origin}.
 */
public enum EventOrigin {
    /**
     * The user or the app.
     */
    User,
    /**
     * A thing (device) of the user.
     */
    Thing
}
