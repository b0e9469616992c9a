/*
 * Routes analytics events to each registered EventLogProvider whose provider groups overlap the
 * event's groups, and switches providers on and off. Both log methods drop the event at once while
 * logging is disabled; otherwise they post the work to mHandler. There, internalLogEvent builds
 * one parameter map per event and hands it to each matching provider through a LogEvent callback,
 * which picks logEvent or logScreenLoadEvent. setShouldLogEvents(true) must be called before
 * anything is logged, since mShouldLogEvents starts false.
 */
package com.cyvotia.analytics;

import com.cyvotia.analytics.predifined.ScreenLoadAnalyticsEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class AnalyticsEventsDispatcherImpl implements AnalyticsEventsDispatcher {

	private AnalyticsEventsGetterProvider mAnalyticsEventsProvider;
	private AnalyticsEventsGeneralParametersGetterRepository mAnalyticsEventsGeneralParametersRepositories;
	/**
	 * Starts false, so every event is dropped until setShouldLogEvents(true) is called.
	 */
	private boolean mShouldLogEvents = false;

	private AnalyticsEventsManagerHandler mHandler;

	AnalyticsEventsDispatcherImpl(AnalyticsEventsGetterProvider mAnalyticsEventsProvider,
	                              AnalyticsEventsGeneralParametersGetterRepository mAnalyticsEventsGeneralParametersRepositories) {
		this.mAnalyticsEventsProvider = mAnalyticsEventsProvider;
		this.mAnalyticsEventsGeneralParametersRepositories = mAnalyticsEventsGeneralParametersRepositories;
		mHandler = new AnalyticsEventsManagerHandler();
	}

	@Override
	public void logCustomEvent(final AbstractAnalyticsEvent event) {
		// Checked before posting so that disabled calls queue no work; internalLogEvent checks the
		// flag again when the posted work runs.
		if (!mShouldLogEvents) {
			Timber.v("logCustomEvent was called for event <%s> when all log events is disabled", event.getEventName());
			return;
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The callback is the only difference from logScreenLoadEvent: here the event name
				// goes to the provider's logEvent.
				internalLogEvent(event, new LogEvent() {
					@Override
					public void log(EventLogProvider eventLogProvider, AbstractAnalyticsEvent event, Map<String, String> params) {
						eventLogProvider.logEvent(event.getEventName(), params);
					}
				});
			}
		});
	}

	@Override
	public void logScreenLoadEvent(final ScreenLoadAnalyticsEvent screenLoadEvent) {
		if (!mShouldLogEvents) {
			Timber.v("logScreenLoadEvent was called for event <%s> when all log events is disabled", screenLoadEvent.getEventName());
			return;
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				internalLogEvent(screenLoadEvent, new LogEvent() {
					@Override
					public void log(EventLogProvider eventLogProvider, AbstractAnalyticsEvent event, Map<String, String> params) {
						eventLogProvider.logScreenLoadEvent(event.getEventName(), params);
					}
				});
			}
		});
	}

	/**
	 * Activates or deactivates every provider on each call, even when the flag is unchanged.
	 */
	@Override
	public void setShouldLogEvents(boolean shouldLogEvents) {
		this.mShouldLogEvents = shouldLogEvents;
		for (EventLogProvider provider : mAnalyticsEventsProvider.getEventLogProviders()) {
			if (shouldLogEvents) {
				provider.activate();
			}
			else {
				provider.deactivate();
			}
		}
	}

	/**
	 * Passes the id to every provider, regardless of mShouldLogEvents or provider groups.
	 */
	@Override
	public void setUserId(final String userId) {
		for (EventLogProvider eventLogProvider : mAnalyticsEventsProvider.getEventLogProviders()) {
			eventLogProvider.setUserId(userId);
		}
	}

	/**
	 * Parameters are built lazily, only once the first matching provider is found. The same
	 * combinedParams instance is then passed to each matching provider's transformParameters.
	 */
	private void internalLogEvent(AbstractAnalyticsEvent event, LogEvent logEvent) {
		// Rechecked because the flag may have been switched off between posting and running.
		if (mShouldLogEvents) {
			Map<String, String> gatheredGeneralParams = null;
			Map<String, String> combinedParams        = null;
			boolean             eventLogged           = false;

			for (EventLogProvider eventLogProvider : mAnalyticsEventsProvider.getEventLogProviders()) {
				ShouldLogEvent shouldLogEvent = shouldLogEvent(event, eventLogProvider);
				if (shouldLogEvent.shouldLogEvent()) {
					eventLogged = true;
					if (gatheredGeneralParams == null) {
						gatheredGeneralParams = gatherGeneralParams();
					}
					if (combinedParams == null) {
						Map<String, String> customEventParams = AnalyticsEventsManagerHelper.extractCustomParameters(event);
						Map<String, String> predefinedParams = AnalyticsEventsManagerHelper.extractPredefinedParameters(event);
						// Later maps overwrite earlier keys, so general parameters win over the
						// event's own. For example, if the event sets thing_id="7" and a
						// repository supplies thing_id=null, the null wins and the removal below
						// then drops thing_id entirely.
						combinedParams = combineParameters(customEventParams, predefinedParams, gatheredGeneralParams);

						// removing all null value entries from combinedParams
						combinedParams.values().removeAll(Collections.singleton(null));
					}

					final Map<String, String> transformedParams = eventLogProvider.transformParameters(combinedParams);
					Timber.v("Will log event <%s> for provider name = <%s>", event.getEventName(), eventLogProvider.getProviderName());
					logEvent.log(eventLogProvider, event, transformedParams);
				}
				else {
					Timber.d("Not logging event <%s> for provider name = <%s> reason = <%s>", event.getEventName(), eventLogProvider.getProviderName(),
							shouldLogEvent.name());
				}
			}

			// Reached when no provider shared a group with the event.
			if (!eventLogged) {
				Timber.w("Event <%s> not logged to any provider ", event.getEventName());
			}
		}
		else {
			Timber.d("Event <%s> was not logged. Event reporting is disabled by consent never enabled.", event.getEventName());
		}
	}

	private Map<String, String> gatherGeneralParams() {
		final Map<String, String> generalParams = new HashMap<>();

		// Repositories are merged in the order returned, a later one overwriting keys of an
		// earlier one; a null map is skipped.
		for (GeneralParametersRepository paramsRepository : mAnalyticsEventsGeneralParametersRepositories.getGeneralParamsRepositories()) {
			if (paramsRepository.getGeneralParameters() != null) {
				generalParams.putAll(paramsRepository.getGeneralParameters());
			}
		}

		return generalParams;
	}

	private static ShouldLogEvent shouldLogEvent(AbstractAnalyticsEvent analyticsEvent, EventLogProvider eventLogProvider) {
		if (!(AnalyticsEventsManagerHelper.hasAtleastOneMatchingProvider(analyticsEvent, eventLogProvider))){
			return ShouldLogEvent.NO_MATCHING_GROUP;
		}

		return ShouldLogEvent.OK;
	}

	/**
	 * Null or empty maps are skipped, and for a duplicate key the map passed last wins.
	 */
	@SafeVarargs
	private static Map<String, String> combineParameters(Map<String, String>... maps) {
		Map<String, String> mergedMap = new HashMap<>();
		for (Map<String, String> map : maps) {
			if (map != null && map.size() > 0) {
				mergedMap.putAll(map);
			}
		}

		return mergedMap;
	}

	private interface LogEvent {
		void log(EventLogProvider eventLogProvider, AbstractAnalyticsEvent event, Map<String, String> params);
	}

	/**
	 * Carries a reason name so the debug log in internalLogEvent can say why a provider was
	 * skipped.
	 */
	private enum ShouldLogEvent {
		OK(true),
		NO_MATCHING_GROUP(false);

		private boolean mStatus;

		ShouldLogEvent(boolean pStatus) {
			this.mStatus = pStatus;
		}

		public boolean shouldLogEvent() {
			return mStatus;
		}
	}
}
