package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * A thing was found nearby. Logged as "thing_discovered". Parameters: thing_id.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class ThingDiscoveredAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("thing_id")
    private final String mThingId;

    /**
     * Creates the event.
     * @param thingId the physical id of the thing
     */
    public ThingDiscoveredAnalyticsEvent(String thingId) {
        mThingId = thingId;
    }

    @Override
    public String getEventName() {
        return "thing_discovered";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
