package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * An error was shown to the user. Logged as "error". Parameters: error_type, screen_name.
 */
@Grouping(groups = ProviderGroup.All)
public class ErrorAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("error_type")
    private final String mErrorType;

    @CustomEventParameter("screen_name")
    private final String mScreenName;

    /**
     * Creates the event.
     * @param errorType what went wrong
     * @param screenName the screen it happened on
     */
    public ErrorAnalyticsEvent(String errorType, String screenName) {
        mErrorType = errorType;
        mScreenName = screenName;
    }

    @Override
    public String getEventName() {
        return "error";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
