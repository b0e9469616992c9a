package com.cyvotia.system.model;

/**
 * This model class is a wrapper of the main `urlAndVersion` model class that is used by one of the
 * sections of the system config server response
 */
public class UrlAndVersionModel {
    private String mVersion;
    private String mUrl;

    /**
     * Exposes the version value of the current model
     *
     * @return String
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Exposes the url value of the current model
     *
     * @return String
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * This constructor takes the version and the url
     *
     * @param url     the url
     * @param version the version
     */
    UrlAndVersionModel(String url, String version) {
        // The url comes first and the version second, both Strings, so swapped arguments compile
        // silently. The constructor is package-private, so only this package creates instances.
        this.mVersion = version;
        this.mUrl = url;
    }
}
