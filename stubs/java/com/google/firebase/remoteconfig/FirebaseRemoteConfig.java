package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config's old API (fetch, activateFetched),
 * because firebase-config is not served before 21.5.0 and 21.5.0 no longer has that API; nor can
 * the Firebase backend be reached from here. It keeps the three sets of values of the original:
 * the in-app defaults, the last fetched template and the active one. The template that fetch
 * downloads is the project's published one, and this project publishes no parameters, so a fetch
 * succeeds with an empty template; getters answer from the active values, then the defaults,
 * then the static defaults ("" and false). A test publishes parameters, as the Firebase console
 * would, with publish(template).
 */
public class FirebaseRemoteConfig {

    private static final long THROTTLE_MILLIS = TimeUnit.HOURS.toMillis(1);

    private static FirebaseRemoteConfig instance;
    /** The project's published template, which fetch downloads. */
    private static Map<String, String> published = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long fetchedAtMillis;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /** Publishes a new template (the console's side); the next fetch past the cache brings it. */
    public static synchronized void publish(Map<String, String> template) {
        published = new HashMap<>(template);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Downloads the published template unless the last fetch is younger than
     * cacheExpirationSeconds. Outside developer mode fetches closer together than an hour fail.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (fetched != null && now - fetchedAtMillis < TimeUnit.SECONDS.toMillis(cacheExpirationSeconds)) {
            return Tasks.forResult(null);
        }
        if (fetched != null && !settings.isDeveloperModeEnabled() && now - fetchedAtMillis < THROTTLE_MILLIS) {
            return Tasks.forException(new IllegalStateException("fetch() throttled"));
        }
        synchronized (FirebaseRemoteConfig.class) {
            fetched = new HashMap<>(published);
        }
        fetchedAtMillis = now;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched template active; false when there is none not yet activated. */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetched == active) {
            return false;
        }
        active = fetched;
        return true;
    }

    public synchronized String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        String value = value(key);
        return value != null && value.toLowerCase(Locale.US).matches("1|true|t|yes|y|on");
    }

    private String value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }
}
