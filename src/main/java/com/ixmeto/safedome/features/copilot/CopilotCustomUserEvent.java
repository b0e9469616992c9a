/*
 * Describes a user analytics event sent to the All, Engagement and Main provider groups, with its
 * fault flag reported as the is_fault parameter.
 */
package com.ixmeto.safedome.features.copilot;

import com.cyvotia.analytics.AnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

@Grouping(groups = { ProviderGroup.All, ProviderGroup.Engagement, ProviderGroup.Main })
public class CopilotCustomUserEvent extends AnalyticsEvent {

    @CustomEventParameter("is_fault")
    private boolean isFault;

    public CopilotCustomUserEvent(String eventName, boolean isFault) {
        // The flag is used twice: as the text true or false for the base event, and as the boolean
        // field.
        super(eventName, String.valueOf(isFault));
        this.isFault = isFault;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
