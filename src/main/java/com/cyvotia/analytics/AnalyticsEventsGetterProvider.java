package com.cyvotia.analytics;

/**
 * Read side of the registered event log providers, as the dispatcher sees it.
 */
interface AnalyticsEventsGetterProvider {

    /**
     * @return the providers, safe to iterate while providers are added
     */
    Iterable<EventLogProvider> getEventLogProviders();
}
