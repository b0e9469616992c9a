/*
 * Marks the start of a thing's firmware upgrade and has no parameters of its own. It is grouped
 * under All and Engagement, the same groups as the completed-upgrade event.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * A firmware upgrade of a thing started. Logged as "firmware_upgrade_started".
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class FirmwareUpgradeStartedAnalyticsEvent extends AbstractAnalyticsEvent {

    public FirmwareUpgradeStartedAnalyticsEvent() {
    }

    @Override
    public String getEventName() {
        // The name providers log this event under, paired with "firmware_upgrade_completed".
        return "firmware_upgrade_started";
    }

    @Override
    public EventOrigin getEventOrigin() {
        // Thing origin, so the event is reported as being about the device rather than the user.
        return EventOrigin.Thing;
    }
}
