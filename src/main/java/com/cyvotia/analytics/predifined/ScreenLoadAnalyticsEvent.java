/*
 * Screen-load event whose name is the screen name. The dispatcher sends it to providers in group
 * All through each provider's logScreenLoadEvent, with event_origin "User".
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

@Grouping(groups = ProviderGroup.All)
public class ScreenLoadAnalyticsEvent extends AbstractAnalyticsEvent {

	private String mScreeName;

	public ScreenLoadAnalyticsEvent(String pScreeName) {
		this.mScreeName = pScreeName;
	}

	@Override
	public final String getEventName() {
		return mScreeName;
	}

	@Override
	public EventOrigin getEventOrigin() {
		return EventOrigin.User;
	}
}
