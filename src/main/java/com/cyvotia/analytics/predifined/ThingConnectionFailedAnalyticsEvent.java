/*
 * Reports a failed attempt to connect a thing, carrying one text parameter with the reason. It is
 * grouped under All and Engagement like the other thing events and gives Thing as its origin.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * Connecting a thing failed. Logged as "thing_connection_failed". Parameters: failure_reason.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class ThingConnectionFailedAnalyticsEvent extends AbstractAnalyticsEvent {

    // Sent as the text parameter failure_reason. Going by CustomEventParameter, a null or empty
    // reason leaves the parameter out, so the event is still logged with just its name.
    @CustomEventParameter("failure_reason")
    private final String mFailureReason;

    /**
     * Creates the event.
     * @param failureReason why the connection failed
     */
    public ThingConnectionFailedAnalyticsEvent(String failureReason) {
        mFailureReason = failureReason;
    }

    @Override
    public String getEventName() {
        // The name providers log it under, beside "thing_connected" for the successful case.
        return "thing_connection_failed";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // Thing origin, like the other thing events.
        return EventOrigin.Thing;
    }
}
