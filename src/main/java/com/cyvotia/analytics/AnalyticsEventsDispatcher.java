package com.cyvotia.analytics;

import com.cyvotia.analytics.predifined.ScreenLoadAnalyticsEvent;

/**
 * Entry point for logging. In the implementation, events logged before setShouldLogEvents(true)
 * are dropped rather than queued, so enable logging before the first event that must be recorded.
 */
public interface AnalyticsEventsDispatcher {

	/**
	 * Method is used to log custom predefined analytics event
	 * @param aEvent - the event that will be logged
	 */
	void logCustomEvent(AbstractAnalyticsEvent aEvent);

	/**
	 * Method is used to log screens load
	 * @param screenLoadEvent - the screen that will be logged
	 */
	void logScreenLoadEvent(ScreenLoadAnalyticsEvent screenLoadEvent);

	/**
	 * Method is used to decide if all events can be logged
	 * Method must be called when ever events can pass to the providers for the first time or when user change his consemt
	 * otherwise events will not be logged
	 * @param shouldLogEvents
	 */
	void setShouldLogEvents(final boolean shouldLogEvents);

	/**
	 * This method is used to set user id.
	 * This method must be called when ever events can pass to the providers for the first time or when user change his consemt
	 * otherwise user id will not be set
	 * @param userId
	 */
	void setUserId(final String userId);
}
