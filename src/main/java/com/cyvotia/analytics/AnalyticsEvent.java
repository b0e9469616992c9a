package com.cyvotia.analytics;

/**
 * Base of events with a fixed name and a source. The source is sent as the parameter
 * {@code source}; subclasses add their own parameters with {@link CustomEventParameter} fields and
 * declare their groups with {@link Grouping}.
 */
public abstract class AnalyticsEvent extends AbstractAnalyticsEvent {

    private final String mEventName;

    @CustomEventParameter("source")
    private final String mSource;

    /**
     * @param eventName the name the event is logged under
     * @param source    where the event comes from, may be null
     */
    protected AnalyticsEvent(String eventName, String source) {
        mEventName = eventName;
        mSource = source;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }
}
