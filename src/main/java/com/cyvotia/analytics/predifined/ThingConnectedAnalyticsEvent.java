package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * A thing was connected. Logged as "thing_connected". Parameters: thing_id, screen_name.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class ThingConnectedAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("thing_id")
    private final String mThingId;

    @CustomEventParameter("screen_name")
    private final String mScreenName;

    /**
     * Creates the event.
     * @param thingId the physical id of the thing
     * @param screenName the screen the connection was made on
     */
    public ThingConnectedAnalyticsEvent(String thingId, String screenName) {
        mThingId = thingId;
        mScreenName = screenName;
    }

    @Override
    public String getEventName() {
        return "thing_connected";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
