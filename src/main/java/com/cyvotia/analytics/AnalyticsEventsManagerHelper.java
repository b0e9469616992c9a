/*
 * Reads analytics metadata from annotations by reflection. The @Grouping groups of an event and a
 * provider decide whether that provider receives the event. @CustomEventParameter fields become
 * event parameters, alongside an event_origin entry. Provider groups are cached per provider class
 * in a static map, while event groups are read again on every call.
 */
package com.cyvotia.analytics;

import android.text.TextUtils;

import com.cyvotia.analytics.providers.ProviderGroup;
import com.cyvotia.core.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AnalyticsEventsManagerHelper {

	private static Map<Class<? extends EventLogProvider>, List<ProviderGroup>> msEventLogProviderToProviderGroup = new HashMap<>();

	/**
	 * Checks whether the event and the eventLogProvider share at least one provider group.
	 * The provider's groups are cached per provider class.
	 */
	static boolean hasAtleastOneMatchingProvider(AbstractAnalyticsEvent analyticsEvent, EventLogProvider eventLogProvider) {
		List<ProviderGroup> eventLogProvidersGroups;
		List<ProviderGroup> analyticEventProviderGroups  = null;

		// Uses containsKey rather than a null check on get, so cached nulls are not extracted
		// again.
		if( msEventLogProviderToProviderGroup.containsKey(eventLogProvider.getClass()) ) {
			eventLogProvidersGroups = msEventLogProviderToProviderGroup.get(eventLogProvider.getClass());
		} else {
			eventLogProvidersGroups = AnalyticsEventsManagerHelper.extractEventGroupProviders(eventLogProvider);
			msEventLogProviderToProviderGroup.put(eventLogProvider.getClass(), eventLogProvidersGroups);
		}
		
		analyticEventProviderGroups = AnalyticsEventsManagerHelper.extractEventGroupProviders(analyticsEvent);

		// Example: an event grouped {All, Engagement} and a provider grouped {Engagement} share
		// Engagement, so this returns true.
		return analyticEventProviderGroups != null && eventLogProvidersGroups != null &&
		       !Collections.disjoint(analyticEventProviderGroups, eventLogProvidersGroups);
	}


	/**
	 * Returns the groups declared by the object's {@link Grouping} annotation, or null if it has none.
	 */
	private static List<ProviderGroup> extractEventGroupProviders(Object object) {
		Class<?> clazz = object.getClass();

		// Check if the annotation exists
		if (clazz.isAnnotationPresent(Grouping.class)) {
			// Get the annotation instance
			Grouping grouping = clazz.getAnnotation(Grouping.class);
			ProviderGroup[] eventLogProviders = grouping.groups();

			return Arrays.asList(eventLogProviders);
		}

		return null;
	}

	public static Map<String, String> extractPredefinedParameters(AbstractAnalyticsEvent event) {
		final Map<String, String> parameters = new HashMap<>();
		EventOrigin origin = event.getEventOrigin();
		if (origin != null){
			parameters.put("event_origin", origin.name());
		}

		return parameters;
	}

	public static Map<String, String> extractCustomParameters(AbstractAnalyticsEvent event) {
		final Map<String, String> parameters = new HashMap<>();
		List<Field> fields = ReflectionUtils.findFieldsWithAnnotation(event.getClass(), CustomEventParameter.class);
		for (Field field : fields) {
			CustomEventParameter extraAnalyticsParam = field.getAnnotation(CustomEventParameter.class);
			String key = extraAnalyticsParam.value();
			try {
				field.setAccessible(true);
				Object fieldValue = field.get(event);
				// A field is skipped when its value is null or when its key or toString() is
				// empty, so an unset mThingId yields no thing_id entry.
				if (fieldValue != null) {
					String value = fieldValue.toString();
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						parameters.put(key, value);
					}
				}
			} catch (IllegalAccessException e) {
				Timber.e(e);
			}
		}

		return parameters;
	}
}
