/*
 * Marks a logout with no parameters of its own. It is grouped under All and Main, like the login
 * and signup events.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user logged out. Logged as "logout".
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Main})
public class LoggedOutAnalyticsEvent extends AbstractAnalyticsEvent {

    public LoggedOutAnalyticsEvent() {
    }

    @Override
    public String getEventName() {
        // The name providers log it under; the login event uses "login".
        return "logout";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // User origin: the event is about the account, not a device.
        return EventOrigin.User;
    }
}
