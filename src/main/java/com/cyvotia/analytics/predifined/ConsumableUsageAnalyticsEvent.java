/*
 * Records use of a consumable. The thing_id and consumable_type fields become event parameters,
 * with null values left out, and origin Thing adds event_origin "Thing". The event is sent to
 * providers grouped All or Engagement.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.AnalyticsEvent;
import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement})
public class ConsumableUsageAnalyticsEvent extends AnalyticsEvent {

	@CustomEventParameter("thing_id")
	private final String mThingId;

	@CustomEventParameter("consumable_type")
	private final String mConsumableType;

	public ConsumableUsageAnalyticsEvent(String source, String consumableType, String thingId){
		super("consumable_usage", source);
		this.mThingId = thingId;
		this.mConsumableType = consumableType;
	}

	@Override
	public EventOrigin getEventOrigin() {
		return EventOrigin.Thing;
	}
}
