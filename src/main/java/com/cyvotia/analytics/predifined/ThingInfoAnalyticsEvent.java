package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The details of a connected thing. Logged as "thing_info". Parameters: thing_firmware, thing_model, thing_id.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class ThingInfoAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("thing_firmware")
    private final String mThingFirmware;

    @CustomEventParameter("thing_model")
    private final String mThingModel;

    @CustomEventParameter("thing_id")
    private final String mThingId;

    /**
     * Creates the event.
     * @param thingFirmware the firmware version of the thing
     * @param thingModel the model of the thing
     * @param thingId the physical id of the thing
     */
    public ThingInfoAnalyticsEvent(String thingFirmware, String thingModel, String thingId) {
        mThingFirmware = thingFirmware;
        mThingModel = thingModel;
        mThingId = thingId;
    }

    @Override
    public String getEventName() {
        return "thing_info";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
