package com.cyvotia.analytics;

/**
 * Process-wide holder of the analytics parts: the registered event log providers, the general
 * parameters repositories, and the dispatcher that sends events to the providers.
 */
public class AnalyticsEventsManager {

    private static volatile AnalyticsEventsManager msInstance;

    private final AnalyticsEventsProvider mAnalyticsEventsProvider;
    private final AnalyticsEventsGeneralParametersRepository mGeneralParametersRepository;
    private final AnalyticsEventsDispatcher mAnalyticsEventsDispatcher;

    private AnalyticsEventsManager() {
        mAnalyticsEventsProvider = new AnalyticsEventsProvider();
        mGeneralParametersRepository = new AnalyticsEventsGeneralParametersRepository();
        mAnalyticsEventsDispatcher = new AnalyticsEventsDispatcherImpl(mAnalyticsEventsProvider, mGeneralParametersRepository);
    }

    /**
     * Lazy singleton with a double-checked lock.
     */
    public static AnalyticsEventsManager getInstance() {
        if (msInstance == null) {
            synchronized (AnalyticsEventsManager.class) {
                if (msInstance == null) {
                    msInstance = new AnalyticsEventsManager();
                }
            }
        }
        return msInstance;
    }

    /**
     * @return where event log providers are registered
     */
    public AnalyticsEventsProvider getAnalyticsEventsProvider() {
        return mAnalyticsEventsProvider;
    }

    public AnalyticsEventsDispatcher getAnalyticsEventsDispatcher() {
        return mAnalyticsEventsDispatcher;
    }

    /**
     * @return where general parameters repositories are registered
     */
    public AnalyticsEventsGeneralParametersRepository getAnalyticsEventsGeneralParametersRepository() {
        return mGeneralParametersRepository;
    }

    /**
     * Switches event logging on or off; see {@link AnalyticsEventsDispatcher#setShouldLogEvents(boolean)}.
     */
    public void setShouldLogEvents(boolean shouldLogEvents) {
        mAnalyticsEventsDispatcher.setShouldLogEvents(shouldLogEvents);
    }

    /**
     * Sets the user id of every provider; null when no user is logged in.
     */
    public void setUserId(String userId) {
        mAnalyticsEventsDispatcher.setUserId(userId);
    }
}
