package com.cyvotia.analytics.providers;

/**
 * Groups that events and event log providers declare with {@link com.cyvotia.analytics.Grouping};
 * an event reaches a provider only when they share a group.
 */
public enum ProviderGroup {
    /**
     * Every event of the app and the SDK.
     */
    All,
    /**
     * Events of the user's engagement with the app and its things.
     */
    Engagement,
    /**
     * The main events of the user's account.
     */
    Main
}
