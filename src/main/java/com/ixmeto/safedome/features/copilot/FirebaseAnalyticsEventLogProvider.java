package com.ixmeto.safedome.features.copilot;

import android.content.Context;
import android.os.Bundle;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.analytics.Grouping;
import com.cyvotia.analytics.providers.ProviderGroup;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the Copilot SDK's analytics events (sent through Copilot's Report) on to Firebase
 * Analytics. It is in every provider group, so every event reaches it.
 */
@Grouping(groups = { ProviderGroup.All, ProviderGroup.Engagement, ProviderGroup.Main })
public class FirebaseAnalyticsEventLogProvider implements EventLogProvider {

    private static final String PROVIDER_NAME = "FirebaseAnalytics";

    /**
     * Firebase Analytics keeps parameter names of up to 40 letters, digits and underscores and
     * values of up to 100 characters.
     */
    private static final int MAX_PARAMETER_NAME_LENGTH = 40;
    private static final int MAX_PARAMETER_VALUE_LENGTH = 100;

    private final FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalyticsEventLogProvider(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
        mFirebaseAnalytics.logEvent(eventName, toBundle(parameters));
    }

    /**
     * The screen name is the event's name, as in ScreenLoadAnalyticsEvent.
     */
    @Override
    public void logScreenLoadEvent(String screenName, Map<String, String> parameters) {
        mFirebaseAnalytics.logEvent(screenName, toBundle(parameters));
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public void activate() {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void deactivate() {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
    }

    /**
     * Returns a new map in Firebase's limits: other characters in names become underscores, and
     * names and values are cut to their maximum length.
     */
    @Override
    public Map<String, String> transformParameters(Map<String, String> parameters) {
        Map<String, String> transformed = new HashMap<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String name = entry.getKey().replaceAll("[^A-Za-z0-9_]", "_");
            String value = entry.getValue();
            transformed.put(name.length() > MAX_PARAMETER_NAME_LENGTH ? name.substring(0, MAX_PARAMETER_NAME_LENGTH) : name,
                    value != null && value.length() > MAX_PARAMETER_VALUE_LENGTH ? value.substring(0, MAX_PARAMETER_VALUE_LENGTH) : value);
        }
        return transformed;
    }

    @Override
    public void setUserId(String pUserId) {
        mFirebaseAnalytics.setUserId(pUserId);
    }

    private static Bundle toBundle(Map<String, String> parameters) {
        Bundle bundle = new Bundle();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
