/*
 * Describes an analytics event tied to a thing and sent to the All and Engagement provider groups,
 * carrying the thing ID as the thing_id parameter.
 */
package com.ixmeto.safedome.features.copilot;

import com.cyvotia.analytics.AnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

@Grouping(groups = { ProviderGroup.All, ProviderGroup.Engagement })
public class CopilotCustomThingEvent extends AnalyticsEvent {

    @CustomEventParameter("thing_id")
    private String mThingID;

    public CopilotCustomThingEvent(String thingID, String eventName, boolean isConnected) {
        // The connection flag becomes the base event's second argument, as the text true or false.
        super(eventName, String.valueOf(isConnected));
        this.mThingID = thingID;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.Thing;
    }
}
