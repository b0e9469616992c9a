package com.cyvotia.system.model.enums;

/**
 * How the server rates the installed version of the app.
 */
public enum VersionStatus {
    /**
     * The version is current.
     */
    Ok,
    /**
     * A newer version exists; updating is recommended.
     */
    NewVersionRecommended,
    /**
     * The version is no longer supported; the app must be updated.
     */
    NotSupported,
    /**
     * A status this SDK does not know.
     */
    Unknown;

    /**
     * Case is ignored; null or unmatched text gives Unknown.
     */
    public static VersionStatus fromString(String str) {
        for (VersionStatus status : values()) {
            if (status.name().equalsIgnoreCase(str)) {
                return status;
            }
        }
        return Unknown;
    }
}
