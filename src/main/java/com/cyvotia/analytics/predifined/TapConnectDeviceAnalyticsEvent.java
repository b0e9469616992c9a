/*
 * Marks the user's tap that starts connecting a thing, with no parameters of its own. It is
 * grouped under All and Engagement like the thing events.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user started connecting a thing. Logged as "tap_connect_device".
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class TapConnectDeviceAnalyticsEvent extends AbstractAnalyticsEvent {

    public TapConnectDeviceAnalyticsEvent() {
    }

    @Override
    public String getEventName() {
        // The name providers log it under.
        return "tap_connect_device";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // User origin even though it concerns a thing: the tap is a user action, while the thing
        // events that follow it use Thing.
        return EventOrigin.User;
    }
}
