package com.cyvotia.analytics;

/**
 * Base type for everything the dispatcher logs; its class-level Grouping annotation decides which
 * providers receive it.
 */
public abstract class AbstractAnalyticsEvent {

	/**
	 * Return the analytics event name
	 */
	public abstract String getEventName();

	/**
	 * Return the origin of the event
	 */
	public abstract EventOrigin getEventOrigin();
}
