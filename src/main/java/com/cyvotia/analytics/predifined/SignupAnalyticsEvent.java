/*
 * Marks a signup with no parameters of its own. It is grouped under All and Main with the login
 * and logout events.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user signed up. Logged as "signup".
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Main})
public class SignupAnalyticsEvent extends AbstractAnalyticsEvent {

    public SignupAnalyticsEvent() {
    }

    @Override
    public String getEventName() {
        // The name providers log it under.
        return "signup";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // User origin, since the event describes the account rather than a thing.
        return EventOrigin.User;
    }
}
