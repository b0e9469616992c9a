/*
 * Marks a login with no parameters of its own. It belongs to the All and Main groups, while the
 * tap and thing events use All and Engagement.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user logged in. Logged as "login".
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Main})
public class LoggedInAnalyticsEvent extends AbstractAnalyticsEvent {

    public LoggedInAnalyticsEvent() {
    }

    @Override
    public String getEventName() {
        // The name providers log it under; the logout event uses "logout".
        return "login";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // User origin, since the event concerns the account rather than a thing.
        return EventOrigin.User;
    }
}
