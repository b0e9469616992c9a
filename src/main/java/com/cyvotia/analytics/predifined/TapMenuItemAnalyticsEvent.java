package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

/**
 * The user chose a menu item. Logged as "tap_menu_item". Parameters: menu_item, screen_name.
 */
@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class TapMenuItemAnalyticsEvent extends AbstractAnalyticsEvent {

    @CustomEventParameter("menu_item")
    private final String mMenuItem;

    @CustomEventParameter("screen_name")
    private final String mScreenName;

    /**
     * Creates the event.
     * @param menuItem the menu item
     * @param screenName the screen of the menu
     */
    public TapMenuItemAnalyticsEvent(String menuItem, String screenName) {
        mMenuItem = menuItem;
        mScreenName = screenName;
    }

    @Override
    public String getEventName() {
        return "tap_menu_item";
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }
}
