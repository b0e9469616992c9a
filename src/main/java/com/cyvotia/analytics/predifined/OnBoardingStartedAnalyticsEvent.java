package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user started onboarding. Logged as "onboarding_started". Parameters: flow_id, screen_name.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Main})
public class OnBoardingStartedAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("flow_id")
    private final String mFlowId;

    @CustomEventParameter("screen_name")
    private final String mScreenName;

    /**
     * Creates the event.
     * @param flowId which onboarding flow
     * @param screenName the screen it started on
     */
    public OnBoardingStartedAnalyticsEvent(String flowId, String screenName) {
        mFlowId = flowId;
        mScreenName = screenName;
    }

    @Override
    public String getEventName() {
        return "onboarding_started";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
