package com.cyvotia.analytics;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event log providers events are dispatched to. Providers are added from any thread while the
 * dispatcher iterates them on its own thread.
 */
public class AnalyticsEventsProvider implements AnalyticsEventsGetterProvider {

    private final CopyOnWriteArrayList<EventLogProvider> mProviders = new CopyOnWriteArrayList<>();

    AnalyticsEventsProvider() {
    }

    /**
     * Adds the provider; adding the same instance again has no effect.
     */
    public void addEventProvider(EventLogProvider provider) {
        if (provider != null) {
            mProviders.addIfAbsent(provider);
        }
    }

    @Override
    public Iterable<EventLogProvider> getEventLogProviders() {
        return mProviders;
    }
}
