package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * A firmware upgrade of a thing ended. Logged as "firmware_upgrade_completed". Parameters:
 * firmware_upgrade_status ("Success" or "Failure").
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class FirmwareUpgradeCompletedAnalyticsEvent extends AbstractAnalyticsEvent {

    /**
     * How the upgrade ended.
     */
    public enum FirmwareUpgradeCompletedStatus {
        Success,
        Failure
    }

    @CustomEventParameter("firmware_upgrade_status")
    private final FirmwareUpgradeCompletedStatus mStatus;

    /**
     * Creates the event.
     * @param status how the upgrade ended
     */
    public FirmwareUpgradeCompletedAnalyticsEvent(FirmwareUpgradeCompletedStatus status) {
        mStatus = status;
    }

    @Override
    public String getEventName() {
        return "firmware_upgrade_completed";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
