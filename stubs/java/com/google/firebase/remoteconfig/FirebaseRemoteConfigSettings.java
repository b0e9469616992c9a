package com.google.firebase.remoteconfig;

/**
 * Stand-in for FirebaseRemoteConfigSettings of Firebase Remote Config's old API, because
 * firebase-config is not served before 21.5.0 and 21.5.0 no longer has that API. It carries the
 * developer-mode flag, which lifts the fetch throttling of the stand-in {@link FirebaseRemoteConfig}.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
