package com.cyvotia.system.communication.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /v4/system/config: {@code {"privacyPolicy": {"url": s, "version": s},
 * "termsAndConditions": {...}, "faq": {...}}}.
 */
public class SystemConfigResponse {

    @SerializedName("privacyPolicy")
    private UrlAndVersion mPrivacyPolicy;

    @SerializedName("termsAndConditions")
    private UrlAndVersion mTermsAndConditions;

    @SerializedName("faq")
    private UrlAndVersion mFaq;

    public UrlAndVersion getPrivacyPolicy() {
        return mPrivacyPolicy;
    }

    public UrlAndVersion getTermsAndConditions() {
        return mTermsAndConditions;
    }

    public UrlAndVersion getFaq() {
        return mFaq;
    }

    /**
     * A document of the configuration: where it is and which version it has.
     */
    public static class UrlAndVersion {

        @SerializedName("url")
        private String mUrl;

        @SerializedName("version")
        private String mVersion;

        public String getUrl() {
            return mUrl;
        }

        public String getVersion() {
            return mVersion;
        }
    }
}
