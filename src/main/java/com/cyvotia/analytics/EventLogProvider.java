package com.cyvotia.analytics;

import java.util.Map;

/**
 * A provider receives an event only if its class has a Grouping sharing a group with the event's
 * class. Groups are cached per provider class, so they cannot vary between instances.
 */
public interface EventLogProvider {

	/**
	 * Log an event to the provider
	 *
	 * @param eventName  - event name
	 * @param parameters - event parameters
	 */
	void logEvent(String eventName, Map<String, String> parameters);

	/**
	 * Log load screen to the provider
	 *
	 * @param screenName - screen name
	 * @param parameters - screen parameters
	 */
	void logScreenLoadEvent(String screenName, Map<String, String> parameters);

	/**
	 * Return the provider name
	 */
	String getProviderName();

	/**
	 * Called every time that all events should be logged
	 */
	void activate();

	/**
	 * Called every time that all events should not be logged
	 */
	void deactivate();

	/**
	 * transform the given parameters in provider proprietary format
	 *
	 * @param parameters - parameters that should be transformed
	 * @return the transformed parameters
	 */
	Map<String, String> transformParameters(Map<String, String> parameters);

	/**
	 * Set the user id
	 *
	 * @param pUserId
	 */
	void setUserId(String pUserId);
}
