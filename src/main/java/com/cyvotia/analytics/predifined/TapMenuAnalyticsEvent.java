package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user opened a menu. Logged as "tap_menu". Parameters: menu_name.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class TapMenuAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("menu_name")
    private final String mMenuName;

    /**
     * Creates the event.
     * @param menuName the menu
     */
    public TapMenuAnalyticsEvent(String menuName) {
        mMenuName = menuName;
    }

    @Override
    public String getEventName() {
        return "tap_menu";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
